/*
 * Gives a View alpha, pivot, rotation, scale and translation by attaching a zero-duration,
 * fill-after Animation. The framework runs its applyTransformation on every draw. Setters store
 * values in fields. Geometry setters wrap each change in invalidateBefore and invalidateAfter, so
 * the parent repaints the union of the old and new transformed bounds. applyMatrix builds one
 * matrix from the fields and serves both drawing and bounds. Proxies are cached per view and
 * replaced when the view's animation is no longer this proxy. Scroll, x and y accessors convert to
 * and from the view's own state.
 */
package com.nineoldandroids.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Applies alpha, pivot, rotation, scale and translation to a {@link View}
 * through a zero-duration {@link Animation}.
 */
public final class AnimatorProxy extends Animation {

    public static final boolean IS_PRE_HONEYCOMB;

    static {
        // Build.VERSION.SDK is the API level as a string; for example, "10" parses to 10, which is
        // below HONEYCOMB (11).
        IS_PRE_HONEYCOMB = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Views are weak keys, and each proxy holds its view only weakly. A cached proxy therefore
     * never keeps its view reachable.
     */
    private static final WeakHashMap<View, AnimatorProxy> INSTANCES =
            new WeakHashMap<View, AnimatorProxy>();

    /**
     * Every method that reads the view checks for null, and does nothing or returns 0 once the
     * view is gone.
     */
    private final WeakReference<View> mView;

    /**
     * One Camera is reused for all 3D rotations. save and restore around each use return it to its
     * starting state.
     */
    private final Camera mCamera = new Camera();
    /**
     * Set by either pivot setter. Until then applyMatrix pivots around the view's centre and
     * ignores mPivotX and mPivotY.
     */
    private boolean mPivotXSet;
    private float mPivotY;
    private float mRotationX;
    private float mRotationY;
    private float mRotationZ;
    /**
     * Scale and alpha default to 1, so a proxy that has never been set applies no visible change.
     */
    private float mScaleX = 1;
    private float mScaleY = 1;
    private float mTranslationX;
    private float mTranslationY;
    private float mAlpha = 1;
    private float mPivotX;

    /**
     * mPrevRect holds the bounds before a change until invalidateAfter unions them; mTempRect
     * holds the bounds after it. Both are reused so setters allocate nothing.
     */
    private final RectF mPrevRect = new RectF();
    private final RectF mTempRect = new RectF();

    /**
     * Scratch matrix for computeBounds only; drawing uses the Transformation's own matrix.
     */
    private final Matrix mMatrix = new Matrix();

    /**
     * Create a proxy for the specified {@link View}.
     *
     * @param view The backing View instance.
     */
    public static AnimatorProxy of(View view) {
        AnimatorProxy proxy = INSTANCES.get(view);
        // A new proxy is made when the view's animation has been replaced. Its values start again
        // from the defaults (alpha 1, scale 1, no rotation or translation).
        if (proxy == null || proxy != view.getAnimation()) {
            proxy = new AnimatorProxy(view);
            INSTANCES.put(view, proxy);
        }
        return proxy;
    }

    private AnimatorProxy(View view) {
        setDuration(0); //perform transformation immediately
        setFillAfter(true); //persist transformation beyond duration
        // Attaching makes the framework call applyTransformation on every draw of the view.
        view.setAnimation(this);
        mView = new WeakReference<View>(view);
    }

    public float getAlpha() {
        return mAlpha;
    }

    /**
     * Alpha does not change the drawn bounds, so only the view itself is invalidated.
     */
    public void setAlpha(float alpha) {
        // Setting the same value again repaints nothing.
        if (mAlpha != alpha) {
            mAlpha = alpha;
            View view = mView.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    /**
     * Scroll goes straight to the view and is not part of the transformation.
     */
    public void setScrollX(int value) {
        final View view = mView.get();
        if (view != null) {
            view.scrollTo(value, view.getScrollY());
        }
    }

    @Override
    protected void applyTransformation(float time, Transformation transformation) {
        // Once the view is collected, nothing is applied.
        final View view = mView.get();
        if (view != null) {
            // Alpha and matrix are written into the framework's Transformation on every draw. With
            // fill-after they stay applied after the zero-length animation has ended.
            transformation.setAlpha(mAlpha);
            applyMatrix(transformation.getMatrix(), view);
        }
    }

    public float getPivotX() {
        return mPivotX;
    }

    /**
     * One flag covers both pivots. Setting either one makes applyMatrix use both stored values
     * instead of the view centre.
     */
    public void setPivotX(float pivotX) {
        // The first call always repaints, even when the value equals the stored 0, because it
        // switches from the centre pivot to the stored pivot.
        if (!mPivotXSet || mPivotX != pivotX) {
            // The old bounds are recorded before the change so that the old and new areas are both
            // repainted.
            invalidateBefore();
            mPivotXSet = true;
            mPivotX = pivotX;
            invalidateAfter();
        }
    }

    public void setScrollY(int value) {
        final View view = mView.get();
        if (view != null) {
            view.scrollTo(view.getScrollX(), value);
        }
    }

    public float getPivotY() {
        return mPivotY;
    }

    public void setPivotY(float pivotY) {
        // setPivotY sets the same shared flag. For example, with width 100, calling only
        // setPivotY(10) pivots at (0, 10) instead of (50, 10).
        if (!mPivotXSet || mPivotY != pivotY) {
            invalidateBefore();
            mPivotXSet = true;
            mPivotY = pivotY;
            invalidateAfter();
        }
    }

    public float getRotation() {
        return mRotationZ;
    }

    /**
     * Z rotation is the in-plane rotation in degrees; applyMatrix passes it to the camera negated.
     */
    public void setRotation(float rotationZ) {
        if (mRotationZ != rotationZ) {
            invalidateBefore();
            mRotationZ = rotationZ;
            invalidateAfter();
        }
    }

    public float getRotationX() {
        return mRotationX;
    }

    /**
     * X and Y rotations tilt the view in 3D through the Camera's perspective projection.
     */
    public void setRotationX(float rotationX) {
        if (mRotationX != rotationX) {
            invalidateBefore();
            mRotationX = rotationX;
            invalidateAfter();
        }
    }

    public float getRotationY() {
        return mRotationY;
    }

    public void setRotationY(float rotationY) {
        if (mRotationY != rotationY) {
            invalidateBefore();
            mRotationY = rotationY;
            invalidateAfter();
        }
    }

    public float getScaleX() {
        return mScaleX;
    }

    public void setScaleX(float scaleX) {
        if (mScaleX != scaleX) {
            invalidateBefore();
            mScaleX = scaleX;
            invalidateAfter();
        }
    }

    public float getScaleY() {
        return mScaleY;
    }

    public void setScaleY(float scaleY) {
        if (mScaleY != scaleY) {
            invalidateBefore();
            mScaleY = scaleY;
            invalidateAfter();
        }
    }

    public int getScrollX() {
        final View view = mView.get();
        // Scroll is read live from the view, unlike the transform values, which are stored fields.
        return view == null ? 0 : view.getScrollX();
    }

    public void setTranslationX(float translationX) {
        if (mTranslationX != translationX) {
            invalidateBefore();
            mTranslationX = translationX;
            invalidateAfter();
        }
    }

    public int getScrollY() {
        final View view = mView.get();
        return view == null ? 0 : view.getScrollY();
    }

    public void setTranslationY(float translationY) {
        if (mTranslationY != translationY) {
            invalidateBefore();
            mTranslationY = translationY;
            invalidateAfter();
        }
    }

    public float getTranslationX() {
        return mTranslationX;
    }

    public void setX(float x) {
        final View view = mView.get();
        if (view != null) {
            // Converts an absolute position into a translation from the layout position, e.g. left
            // 30 and x 50 give translation 20.
            setTranslationX(x - view.getLeft());
        }
    }

    public float getTranslationY() {
        return mTranslationY;
    }

    public void setY(float y) {
        final View view = mView.get();
        if (view != null) {
            // Mirrors setX using the top edge; for example, top 40 and y 25 give translation -15.
            setTranslationY(y - view.getTop());
        }
    }

    /**
     * Returns 0 once the view has been collected.
     */
    public float getX() {
        final View view = mView.get();
        return view == null ? 0 : view.getLeft() + mTranslationX;
    }

    public float getY() {
        final View view = mView.get();
        return view == null ? 0 : view.getTop() + mTranslationY;
    }

    /**
     * Order: rotation about the pivot, then scale about the pivot, then translation. Without a
     * rotation the matrix is not overwritten, so it must start as identity.
     */
    private void applyMatrix(Matrix matrix, View view) {
        // Width and height are read on every call, so the centre pivot follows layout changes.
        final float w = view.getWidth();
        final float h = view.getHeight();
        final boolean hasPivot = mPivotXSet;
        final float rX = mRotationX;
        final float rY = mRotationY;
        final float rZ = mRotationZ;
        final float sX = mScaleX;
        final float sY = mScaleY;
        final float tX = mTranslationX;
        final float tY = mTranslationY;
        final Camera camera = mCamera;

        final float pX;
        final float pY;
        if(hasPivot) {
            pX = mPivotX;
            pY = mPivotY;
        } else {
            // With no pivot set, the pivot is the centre; for example, 100 by 60 gives (50, 30).
            pX = w / 2f;
            pY = h / 2f;
        }

        if(rX != 0 || rY != 0 || rZ != 0) {
            camera.save();
            camera.rotateX(rX);
            camera.rotateY(rY);
            camera.rotateZ(-rZ);
            // This replaces the matrix contents with a rotation about the origin. The two
            // translations below move that centre to the pivot.
            camera.getMatrix(matrix);
            // restore undoes the rotations so the shared camera starts clean on the next call.
            camera.restore();

            // preTranslate moves the pivot to the origin before the rotation, and postTranslate
            // moves it back, so the rotation turns about the pivot.
            matrix.preTranslate(-pX, -pY);
            matrix.postTranslate(pX, pY);
        }

        if(sX != 1 || sY != 1) {
            matrix.postScale(sX, sY);
            // Keeps the pivot fixed under scaling. For example, w 100, pivot 50, sX 2: the pivot
            // maps to 100, dX is -(50/100)*(200-100) = -50, and the pivot returns to 50. With zero
            // width or height, the quotient is NaN.
            final float dX = -(pX / w) * ((w * sX) - w);
            final float dY = -(pY / h) * ((h * sY) - h);
            matrix.postTranslate(dX, dY);
        }

        // Translation comes last, so it is never scaled or rotated; for example, tX 20 moves the
        // view 20 pixels at any scale.
        matrix.postTranslate(tX, tY);
    }

    /**
     * Result is in parent coordinates, because the local bounds are offset by the view's left and
     * top.
     */
    private void computeBounds(RectF rect, View view) {
        // Starts from the view's own rectangle in local coordinates.
        rect.set(0F, 0F, view.getWidth(), view.getHeight());
        // The matrix is reused across calls, so it is reset before composing.
        mMatrix.reset();
        applyMatrix(mMatrix, view);
        // mapRect gives the axis-aligned box around the transformed corners, so a rotated view
        // gives a larger box than its own rectangle.
        mMatrix.mapRect(rect);
        rect.offset(view.getLeft(), view.getTop());
        // Edges are ordered so that right >= left and bottom >= top before the union.
        if(rect.right < rect.left) {
            final float f = rect.left;
            rect.left = rect.right;
            rect.right = f;
        }
        if(rect.bottom < rect.top) {
            final float f = rect.top;
            rect.top = rect.bottom;
            rect.bottom = f;
        }
    }

    /**
     * Paired with invalidateAfter around every geometry change. If the view is gone, mPrevRect
     * keeps its older value.
     */
    private void invalidateBefore() {
        final View view = mView.get();
        if (view != null) {
            // Only records the bounds; nothing is repainted until invalidateAfter runs.
            computeBounds(mPrevRect, view);
        }
    }

    private void invalidateAfter() {
        final View view = mView.get();
        // Without a parent nothing is invalidated, although mPrevRect stays from the last
        // invalidateBefore.
        if (view != null && view.getParent() != null) {
            final RectF after = mTempRect;
            computeBounds(after, view);
            // The union of the old and new bounds, rounded outward, covers partial pixels on both
            // sides.
            after.union(mPrevRect);
            ((View)view.getParent()).invalidate(
                    (int) Math.floor(after.left),
                    (int) Math.floor(after.top),
                    (int) Math.ceil(after.right),
                    (int) Math.ceil(after.bottom));
        }
    }
}
