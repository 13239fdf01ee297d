/*
 * RxJava map step. It treats each item as a file path string and returns whatever
 * DocumentProcessor.loadBitmap produces for that path with the held context.
 */
package app.actions;

import io.reactivex.functions.Function;

import android.content.Context;

import app.image.DocumentProcessor;

public final class ContextStringMapper implements Function<Object, Object> {
    public final Context activity;

    public ContextStringMapper(Context activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // An item that is not a String fails this cast, and the stream errors.
        String f = (String) obj;
        return DocumentProcessor.loadBitmap(this.activity, f);
    }
}
