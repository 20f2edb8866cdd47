/*
 * Glide transformation that blurs images with RenderScript. Each transform copies the source into
 * a mutable ARGB_8888 bitmap and runs the intrinsic blur from an input allocation into a separate
 * output. It then copies the result back into the copy and frees that call's allocations and
 * script. The RenderScript context is created once in the constructor and reused by every
 * transform.
 */
package app.referearn;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.security.MessageDigest;

public class BlurTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    public RenderScript renderScript;

    public BlurTransformation(Context context) {
        this.renderScript = RenderScript.create(context);
    }

    @Override
    public Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform,
                    int outWidth, int outHeight) {
        // Copying leaves toTransform untouched and gives a mutable bitmap to receive the blurred
        // pixels.
        Bitmap blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(
                renderScript,
                blurredBitmap,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED
        );
        // The blur needs separate source and destination allocations, so the output takes the
        // input's type.
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(input);

        // Set the blur radius
        scriptIntrinsicBlur.setRadius(20);

        // Start the ScriptIntrinisicBlur
        scriptIntrinsicBlur.forEach(output);

        // Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);

        // Only the per-call objects are destroyed; renderScript stays alive because later
        // transforms reuse it.
        input.destroy();
        output.destroy();
        scriptIntrinsicBlur.destroy();

        return blurredBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // A constant key makes every instance share cache entries, so changing the radius without
        // changing this string would serve old cached output.
        messageDigest.update("blur transformation".getBytes());
    }
}
