/*
 * Reads one shape object from a JSON stream into a CircleShape, matching keys by their index in
 * KEYS and skipping unknown ones. The caller passes a reader already inside the object and a
 * direction code that serves as the default for the reversed flag.
 */
package unnamed;

import android.graphics.PointF;

public class ShapeParser {
    public static final JsonReader.Options KEYS = JsonReader.Options.of("nm", "p", "s", "hd", "d");

    public static CircleShape parseShape(JsonReader reader, LottieComposition composition, int d) throws JsonReadException {
        // a direction value of 3 marks the shape as reversed
        boolean reversed = d == 3;

        String name = null;
        AnimatableValue<PointF, PointF> position = null;
        AnimatablePointValue size = null;
        boolean hidden = false;
        while (reader.hasNext()) {
            switch (reader.selectName(KEYS)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    position = AnimatablePathValueParser.parseSplitPath(reader, composition);
                    break;
                case 2:
                    size = AnimatableValueParser.parsePoint(reader, composition);
                    break;
                case 3:
                    hidden = reader.nextBoolean();
                    break;
                case 4:
                    // A d key in the JSON replaces the default passed by the caller. If the key
                    // repeats, the last one read wins.
                    reversed = reader.nextInt() == 3;
                    break;
                default:
                    // Unmatched keys need both skipName and skipValue so the reader moves past the
                    // whole pair.
                    reader.skipName();
                    reader.skipValue();
            }
        }

        return new CircleShape(name, position, size, reversed, hidden);
    }
}
