/*
 * Reads a rounded-corners object from a JSON stream. nm gives its name, r an animatable float
 * value and hd a hidden flag, and any other key is skipped.
 */
package unnamed;

public class TextParser {
    public static final JsonReader.Options KEYS = JsonReader.Options.of("nm", "r", "hd");

    public static RoundedCorners parseText(JsonReader reader, LottieComposition composition) throws JsonParseException {
        String name = null;
        boolean hidden = false;
        AnimatableFloatValue animatableValue = null;

        while (reader.hasNext()) {
            switch (reader.selectName(KEYS)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    animatableValue = AnimatableValueParser.parseFloat(reader, composition,true);
                    break;
                case 2:
                    hidden = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        // A hidden object yields null, so callers must handle a null result. An object with no hd
        // key counts as visible.
        return hidden==false?new RoundedCorners(name, animatableValue):null;
    }
}
