/*
 * Reads one gradient fill object from a JsonReader and builds a GradientFill from it. Each key is
 * matched against NAMES by position, and the matching case stores a name, colour, opacity,
 * gradient kind, end point, fill rule or hidden flag; any other key is skipped. The nested colour
 * object is read with its own key table, so the count parsed there can be passed on to the colour
 * parser. Keys that never appear leave their values null, except opacity, fill rule and hidden,
 * which have defaults.
 */
package unnamed;

import android.graphics.Path;

import java.util.Collections;

public class GradientFillParser {

    /**
     * selectName returns a key's index in this list, so the order must match the case numbers in
     * parseGradientFill: nm is 0, g is 1, and so on up to hd at 7.
     */
    public static final JsonReader.JsonOptions NAMES = ((JsonReader.JsonOptions) null).of(
            "nm", "g", "o", "t", "s", "e", "r", "hd");
    public static final JsonReader.JsonOptions PROPERTY_NAMES = ((JsonReader.JsonOptions) null).of(
            "p", "k");

    /**
     * Parses a gradient fill. The "t" key selects a linear or a radial gradient.
     */
    public static GradientFill parseGradientFill(
            JsonReader reader,
            LottieComposition composition)
            throws JsonParseException {
        String name = null;

        Path.FillType type = Path.FillType.WINDING;
        GradientType gradientType = null;
        AnimatableGradientColorValue gradientColor = null;
        AnimatableOpacityValue opacity = null;
        AnimatablePointValue endPoint = null;
        AnimatablePointValue startPoint = null;
        boolean hidden = false;

        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    reader.beginObject();
                    // Stays -1 if the k entry comes before p in the input, and the colour parser
                    // then receives -1 as its count.
                    int i = -1;
                    while (reader.hasNext()) {
                        switch (reader.selectName(PROPERTY_NAMES)) {
                            case 0:
                                i = reader.nextInt();
                                break;
                            case 1:
                                gradientColor = AnimatableValueParser.parseGradientColor(reader, composition, i);
                                break;
                            default:
                                reader.skipName();
                                reader.skipValue();
                        }
                    }
                    // Closes the nested g object so the outer loop resumes at the fill's next key.
                    reader.endObject();
                    break;
                case 2:
                    opacity = AnimatableValueParser.parseOpacity(reader, composition);
                    break;
                case 3:
                    // Only 1 means linear; any other integer, such as 2, gives a radial gradient.
                    gradientType = reader.nextInt() == 1 ? GradientType.LINEAR : GradientType.RADIAL;
                    break;
                case 4:
                    startPoint = AnimatableValueParser.parsePoint(reader, composition);
                    break;
                case 5:
                    endPoint = AnimatableValueParser.parsePoint(reader, composition);
                    break;
                case 6:
                    // Only 1 keeps WINDING; any other value, such as 2, selects EVEN_ODD. If the
                    // key is absent, the WINDING default set above stands.
                    type =
                            reader.nextInt() == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
                    break;
                case 7:
                    hidden = reader.nextBoolean();
                    break;
                default:
                    // Unknown tokens should be ignored.
                    reader.skipName();
                    reader.skipValue();
            }
        }

        if (opacity == null) {
            // Default to full opacity when none is given.
            opacity =
                    new AnimatableOpacityValue(
                            Collections.singletonList(new Keyframe<Integer>(100)));
        }

        // The two null arguments fill constructor slots for which this parser reads no key.
        return new GradientFill(
                name, gradientType, type, gradientColor, opacity, startPoint, endPoint, null, null, hidden);
    }
}
