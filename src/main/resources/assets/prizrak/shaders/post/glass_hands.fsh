#version 150

uniform sampler2D InSampler;
uniform float radius;
uniform float iterations;
uniform float saturation;
uniform vec3 tint;

in vec2 texCoord;

out vec4 fragColor;

// Averages rings of 8 samples out to the radius (one ring per iteration), then sets the
// saturation and multiplies by the tint.
void main() {
    vec2 texel = 1.0 / vec2(textureSize(InSampler, 0));
    vec4 sum = texture(InSampler, texCoord);
    float count = 1.0;
    for (float i = 1.0; i <= iterations; i += 1.0) {
        float r = radius * i / iterations;
        for (int a = 0; a < 8; a++) {
            float angle = float(a) * 0.785398;
            sum += texture(InSampler, texCoord + vec2(cos(angle), sin(angle)) * r * texel);
            count += 1.0;
        }
    }
    vec4 color = sum / count;
    float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    fragColor = vec4(mix(vec3(grey), color.rgb, saturation) * tint, color.a);
}
