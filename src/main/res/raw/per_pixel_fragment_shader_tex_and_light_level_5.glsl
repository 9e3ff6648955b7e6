precision mediump float;

uniform vec3 u_LightPos;
uniform sampler2D u_Texture;

varying vec3 v_Position;
varying vec3 v_Normal;
varying vec2 v_TexCoordinate;

// as levels 1..3, with a cool tint
void main()
{
    vec3 toLight = u_LightPos - v_Position;
    float d = length(toLight);
    float diffuse = max(dot(normalize(v_Normal), toLight / d), 0.0);
    diffuse = diffuse / (1.0 + 0.001 * d * d) + 0.4;
    vec4 color = texture2D(u_Texture, v_TexCoordinate);
    gl_FragColor = vec4(color.rgb * diffuse * vec3(0.85, 0.95, 1.1), color.a);
}
