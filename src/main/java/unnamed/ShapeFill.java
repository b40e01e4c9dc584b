/*
 * Holds the settings of a shape fill: its name, whether the fill is enabled, the path fill rule,
 * an animatable colour and opacity, and a hidden flag, all fixed at construction. createContent
 * turns this model into a FillContent tied to the given context and layer, passing itself so the
 * content can read these values.
 */
package unnamed;

import android.graphics.Path;

public class ShapeFill implements ContentModel {

  public final String name;
  public final boolean fillEnabled;
  /**
   * Android path fill rule, such as WINDING or EVEN_ODD, which decides which regions of
   * self-overlapping paths get painted.
   */
  public final Path.FillType fillType;
  public final AnimatableColorValue color;
  public final AnimatableOpacityValue opacity;
  public final boolean hidden;

  public ShapeFill(String name, boolean fillEnabled, Path.FillType fillType, AnimatableColorValue color, AnimatableOpacityValue opacity,
      boolean hidden) {
    this.name = name;
    this.fillEnabled = fillEnabled;
    this.fillType = fillType;
    this.color = color;
    this.opacity = opacity;
    this.hidden = hidden;
  }

  public String getName() {
    return name;
  }

  public AnimatableColorValue getColor() {
    return color;
  }

  public AnimatableOpacityValue getOpacity() {
    return opacity;
  }

  public Path.FillType getFillType() {
    return fillType;
  }

  public boolean isHidden() {
    return hidden;
  }

  @Override public DrawableContent createContent(LottieContext lottieContext, BaseLayer layer) {
    return new FillContent(lottieContext, layer, this);
  }

  @Override public String toString() {
    return "ShapeFill{" +
        "color=" +
        ", fillEnabled=" + fillEnabled +
        '}';
  }
}
