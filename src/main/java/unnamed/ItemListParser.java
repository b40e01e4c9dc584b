/*
 * Reads one JSON object's fields into a ContainerLayerModel: a name, a boolean flag and a list of
 * shapes. The caller must have already opened the object and must close it afterwards, because
 * this method only loops while the reader has more names. Keys outside KEYS are skipped. Each
 * element of the "it" array is parsed by ShapeParser2, and elements that come back null are
 * dropped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ItemListParser {
    public static final JsonReader.Options KEYS = JsonReader.Options.of("nm", "hd", "it");

    public static ContainerLayerModel parse(JsonReader reader, LottieComposition composition) throws JsonParseException {
        String nm = null;
        boolean hasMask = false;
        List<ContentModel> shapes = new ArrayList<>();

        while (reader.hasNext()) {
            // The selectName index follows the order of KEYS: 0 is "nm", 1 is "hd" and 2 is "it";
            // -1 and any other index fall through to skipValue.
            switch (reader.selectName(KEYS)) {
                case 0:
                    nm = reader.nextString();
                    break;
                case 1:
                    hasMask = reader.nextBoolean();
                    break;
                case 2:
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ContentModel newShape = ShapeParser2.parseShape(reader, composition);
                        if (newShape != null) {
                            shapes.add(newShape);
                        }
                    }
                    reader.endArray();
                    break;
                default:
                    reader.skipValue();
            }
        }

        return new ContainerLayerModel(nm, shapes, hasMask);
    }
}
