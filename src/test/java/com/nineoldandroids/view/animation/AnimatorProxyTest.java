/*
 * Checks that AnimatorProxy attaches itself as the view's animation, one proxy per view. It also
 * checks that pivot, scale, alpha, translation and x become the matrix and alpha of a
 * Transformation.
 */
package com.nineoldandroids.view.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatorProxyTest {

    /** The transformation the view's animation applies, and where it maps (x, y). */
    private static float[] map(View view, Transformation t, float x, float y) {
        view.getAnimation().getTransformation(0, t);
        float[] point = {x, y};
        t.getMatrix().mapPoints(point);
        return point;
    }

    @Test
    public void transformsViewThroughItsAnimation() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The view spans x 30 to 130, so its left edge is 30.
        view.layout(30, 0, 130, 100);
        AnimatorProxy proxy = AnimatorProxy.of(view);
        assertSame(proxy, view.getAnimation());
        assertSame(proxy, AnimatorProxy.of(view));

        proxy.setPivotX(50);
        proxy.setPivotY(50);
        proxy.setScaleX(2);
        proxy.setScaleY(2);
        proxy.setAlpha(0.5f);
        Transformation t = new Transformation();
        // Scaling by 2 about pivot (50, 50) keeps the pivot fixed and moves (0, 0) to 50 - 2*50 =
        // -50 on each axis.
        assertArrayEquals(new float[] {50, 50}, map(view, t, 50, 50), 1e-3f);
        assertArrayEquals(new float[] {-50, -50}, map(view, new Transformation(), 0, 0), 1e-3f);
        assertEquals(0.5f, t.getAlpha(), 0f);

        // Translation comes after the scale. (Rotation goes through android.graphics.Camera, whose
        // native part Robolectric leaves empty, so its matrix is not checked here.)
        proxy.setTranslationY(5);
        // The y translation of 5 is added after scaling: -50 + 5 = -45.
        assertArrayEquals(new float[] {-50, -45}, map(view, new Transformation(), 0, 0), 1e-3f);

        proxy.setScaleX(1);
        proxy.setScaleY(1);
        proxy.setTranslationY(0);
        // setX(50) with a left edge of 30 means a translation of 20, so (0, 0) maps to (20, 0).
        proxy.setX(50);
        assertArrayEquals(new float[] {20, 0}, map(view, new Transformation(), 0, 0), 1e-3f);
    }
}
