/*
 * Reads a shape fill's fields from JSON into a ShapeFillData, mapping the names nm, c, o, tr and
 * hd to the name, colour, opacity, transform and hidden flag.
 */
package unnamed;

public class ShapeFillParser {
  public static final JsonReader.JsonOptions PARSE_KEYS = JsonReader.JsonOptions.of(
      "nm", "c", "o", "tr", "hd");

  public static ShapeFillData parseShapeFill(JsonReader reader, LottieComposition composition) throws JsonParseException {
    String name = null;
    AnimatableValue color = null;
    AnimatableValue opacity = null;
    AnimatableTransform transform = null;
    boolean hidden = false;
    // The caller must already be inside the object. The loop stops at the object's end without
    // closing it, and any absent field stays null, or false for hidden.
    while (reader.hasNext()) {
      switch (reader.selectName(PARSE_KEYS)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          color = AnimatableValueParser.parseScaledValue(reader, composition, false);
          break;
        case 2:
          opacity = AnimatableValueParser.parseScaledValue(reader, composition, false);
          break;
        case 3:
          transform = TransformParser.parse(reader, composition);
          break;
        case 4:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipValue();
      }
    }
    return new ShapeFillData(name, color, opacity, transform, hidden);
  }
}
