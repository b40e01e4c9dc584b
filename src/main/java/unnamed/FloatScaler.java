/*
 * Parses one float via PointParser.parseFloatValue and scales it by aspectRatio: 2.0 with ratio
 * 1.5 returns 3.0.
 */
package unnamed;

public class FloatScaler implements ValueParser<Float> {
    public static final FloatScaler INSTANCE = new FloatScaler();

    @Override
    public Float parse(JsonReader input, float aspectRatio) throws JsonParseException {
        return Float.valueOf(PointParser.parseFloatValue(input) * aspectRatio);
    }
}
