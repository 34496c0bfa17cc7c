// Stand-in for Minecraft's namespaced identifier.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	/** A "namespace:path" name; with no namespace, minecraft's. */
	public static Identifier parse(String name) {
		// No character check here; Minecraft's parse throws on invalid names.
		int colon = name.indexOf(':');
		return colon < 0 ? new Identifier("minecraft", name) : new Identifier(name.substring(0, colon), name.substring(colon + 1));
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
