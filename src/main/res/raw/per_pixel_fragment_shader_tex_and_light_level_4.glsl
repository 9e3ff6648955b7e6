precision mediump float;

uniform vec3 u_LightPos;
uniform sampler2D u_Texture;

varying vec3 v_Position;
varying vec3 v_Normal;
varying vec2 v_TexCoordinate;

// the player's own lamp: fast fall-off, little ambient light
void main()
{
    vec3 toLight = u_LightPos - v_Position;
    float d = length(toLight);
    float diffuse = max(dot(normalize(v_Normal), toLight / d), 0.0);
    diffuse = 1.2 * diffuse / (1.0 + 0.25 * d * d) + 0.1;
    vec4 color = texture2D(u_Texture, v_TexCoordinate);
    gl_FragColor = vec4(color.rgb * diffuse, color.a);
}
