/*
 * Creates the logger shared across the mod, named by the mod ID, and logs one greeting when the
 * mod initializes.
 */
package zako.zirni;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Prizrak implements ModInitializer {
    public static final String MOD_ID = "prizrak";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Hello Fabric world!");
	}
}
