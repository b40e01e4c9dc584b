/*
 * Reads one shape object from a Lottie JSON stream and returns the ContentModel built by the
 * parser that "ty" selects. Keys are scanned only until "ty" is found. A "d" read before that
 * point is passed to ShapeParser.parseShape and StarParser.parse. After dispatch, the chosen
 * parser keeps reading the same open object. Any entries it leaves are then skipped and the object
 * is closed here. An unknown or missing type gives null.
 */
package unnamed;

public class ShapeParser2 {
  public static final JsonReader.JsonOptions TYPE_AND_DIRECTION_KEYS = JsonReader.JsonOptions.of("ty", "d");

  public static ContentModel parseShape(
      JsonReader reader, LottieComposition composition) throws JsonParseException {
    String type = null;
    // Stays 2 unless "d" comes before "ty": {"d":3,"ty":"el"} passes 3, but {"ty":"el","d":3}
    // passes 2 and leaves "d" to the sub-parser.
    int d = 2;
    reader.beginObject();

    // Reading stops at the type key; a direction is only read if it comes first.
    loop:
    while (reader.hasNext()) {
      switch (reader.selectName(TYPE_AND_DIRECTION_KEYS)) {
        case 0:
          type = reader.nextString();
          // Leaves the reader inside the object, just past the type value, which is where each
          // sub-parser expects to start.
          break loop;
        case 1:
          d = reader.nextInt();
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    if (type == null) {
      // An object without a type key is consumed through its end, and no content is produced.
      reader.endObject();
      return null;
    }
    ContentModel content = null;

    // Each sub-parser gets the reader mid-object and must leave the object's end unread, since
    // endObject below closes it.
    switch (type) {
      case "gr":
        content = ItemListParser.parse(reader, composition);
        break;
      case "st":
        content = StrokeParser.parse(reader, composition);
        break;
      case "gs":
        content = GradientStrokeParser.parse(reader, composition);
        break;
      case "fl":
        content = FillParser.parse(reader, composition);
        break;
      case "gf":
        content = GradientFillParser.parseGradientFill(reader, composition);
        break;
      case "tr":
        content = TransformParser.parse(reader, composition);
        break;
      case "sh":
        content = PathShapeParser.parse(reader, composition);
        break;
      case "el":
        content = ShapeParser.parseShape(reader, composition, d);
        break;
      case "rc":
        content = RectParser.parse(reader, composition);
        break;
      case "tm":
        content = ResultParser.parse(reader, composition);
        break;
      case "sr":
        content = StarParser.parse(reader, composition, d);
        break;
      case "mm":
        content = MergePathsParser.parse(reader);
        // The warning is recorded on the composition, and the merge-paths content is still
        // returned.
        composition.addWarning("Animation contains merge paths. Merge paths are only " +
            "supported on KitKat+ and must be manually enabled by calling " +
            "enableMergePathsForKitKatAndAbove().");
        break;
      case "rd":
        content = TextParser.parseText(reader, composition);
        break;
      case "rp":
        content = ShapeFillParser.parseShapeFill(reader, composition);
        break;
      default:
        // Content stays null, but the remaining entries are still skipped and the object is
        // closed, so the stream stays aligned for the caller.
        Logger.warning("Unknown shape type " + type);
    }

    // Drains any entries the sub-parser did not read, so endObject finds the object's end.
    while (reader.hasNext()) {
      reader.skipValue();
    }
    reader.endObject();
    return content;
  }
}
