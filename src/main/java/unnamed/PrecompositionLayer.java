/*
 * Draws a layer whose contents are another set of layers. It wraps them in a CompositionLayerGroup
 * built from a "__container" model and forwards key path resolution, bounds and drawing to that
 * group. Font and text-layer lookups fall back to the parent composition when the base layer
 * returns null.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.Collections;
import java.util.List;

public class PrecompositionLayer extends BaseLayer {

  public final CompositionLayerGroup container;
  public final ParentComposition lottie;

  public PrecompositionLayer(LottieContext lottie, LayerModel layerModel, ParentComposition parentComposition) {
    super(lottie, layerModel);
    this.lottie = parentComposition;
    ContainerLayerModel precompLayer = new ContainerLayerModel("__container", layerModel.getContents(), false);
    container = new CompositionLayerGroup(lottie, this, precompLayer);
    container.setContents(Collections.emptyList(),
        Collections.emptyList());
  }

  @Override public void resolveKeyPath(
      KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    container.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
  }

  @Override public void getBounds(
      RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    // The base bounds come first; the container then writes into the same outBounds using the
    // inherited boundsMatrix rather than parentMatrix.
    super.getBounds(outBounds, parentMatrix, applyParents);
    container.getBounds(outBounds, boundsMatrix, applyParents);
  }

  @Override
  public void drawLayer(
      Canvas canvas, Matrix parentMatrix, int alpha) {
    // Draws only the container; this layer adds no drawing of its own.
    container.draw(canvas, parentMatrix, alpha);
  }

  // Falls back to the parent composition when this layer has none of its own.
  @Override public Font getFont() {
    Font font = super.getFont();
    return font != null ? font : lottie.getFont();
  }

  /**
   * Uses the same fallback as getFont: when the base layer returns null, the parent composition's
   * value is used instead.
   */
  @Override public CompositeKey getTextLayer() {
    CompositeKey layer = super.getTextLayer();
    return layer != null ? layer : lottie.getTextLayer();
  }
}
