/*
 * Holds parsed stroke properties as final fields, and turns them into a drawable through
 * createContent. The nested enums map stroke cap and join values onto android.graphics.Paint
 * constants for drawing.
 */
package unnamed;

import android.graphics.Paint;

import java.util.List;

/**
 * Data class for stroke content.
 */
public class StrokeContent implements ContentModel {
  public final LineCap cap;
  public final LineJoin join;
  public final AnimatableColorValue opacity;
  public final AnimatableValue color;

  /**
   * The constructor assigns the caller's list directly, so later changes to that list show through
   * getDashes.
   */
  public final List<AnimatableValue> dashes;
  public final AnimatableValue offset;

  public final AnimatableOpacityValue width;
  public final float miterLimit;

  public final String name;
  public final boolean hidden;

  public StrokeContent(String name, AnimatableValue offset, List<AnimatableValue> dashes, AnimatableColorValue opacity, AnimatableOpacityValue width, AnimatableValue color, LineCap cap, LineJoin join, float miterLimit, boolean hidden) {
    this.name = name;
    this.color = color;
    this.dashes = dashes;
    this.opacity = opacity;
    this.width = width;
    this.offset = offset;
    this.cap = cap;
    this.join = join;
    this.miterLimit = miterLimit;
    this.hidden = hidden;
  }

  public LineCap getCap() {
    return cap;
  }

  public AnimatableColorValue getOpacity() {
    return opacity;
  }

  public AnimatableValue getOffset() {
    return offset;
  }

  public LineJoin getJoin() {
    return join;
  }

  public List<AnimatableValue> getDashes() {
    return dashes;
  }

  public float getMiterLimit() {
    return miterLimit;
  }

  public String getName() {
    return name;
  }

  public AnimatableOpacityValue getWidth() {
    return width;
  }

  public AnimatableValue getColor() {
    return color;
  }

  public boolean isHidden() {
    return hidden;
  }

  /**
   * Each call makes a new StrokeDrawableContent that refers to this model, so one model can back
   * several drawables.
   */
  @Override public DrawableContent createContent(LottieContext lottieContext, BaseLayer layer) {
    return new StrokeDrawableContent(lottieContext, layer, this);
  }


  public enum LineCap {
    BUTT,
    ROUND,
    UNKNOWN;

    public Paint.Cap toPaintCap() {
      switch (this) {
        case BUTT:
          return Paint.Cap.BUTT;
        case ROUND:
          return Paint.Cap.ROUND;
        // UNKNOWN has no case of its own and falls here, giving Paint.Cap.SQUARE.
        default:
          return Paint.Cap.SQUARE;
      }
    }
  }


  public enum LineJoin {
    MITER,
    ROUND,
    BEVEL;

    public Paint.Join toPaintJoin() {
      switch (this) {
        case BEVEL:
          return Paint.Join.BEVEL;
        case MITER:
          return Paint.Join.MITER;
        case ROUND:
          return Paint.Join.ROUND;
        default:
          // All three constants have cases, so no current value reaches this null.
          return null;
      }
    }
  }
}
