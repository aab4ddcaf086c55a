/*
 * Stand-in for the outside dialog-fragment library's message dialog (title, message, up to three
 * buttons, cancel flags and listeners), written from the app's callers.
 */
package a.a.a.a.a;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

public class f extends b_2 {
    private a_2 options;

    public static a_2 a(Context context, FragmentManager manager) {
        return new a_2(context, manager);
    }

    @Override
    public b_2.a_2 a(b_2.a_2 builder) {
        AlertDialog.Builder b = builder.builder;
        b.setTitle(options.title).setMessage(options.message);
        if (options.positive != null)
            b.setPositiveButton(options.positive, (d, w) -> options.listener.a(0));
        else if (!options.hideDefaultButton)
            b.setPositiveButton(android.R.string.ok, (d, w) -> options.listener.a(0));
        if (options.negative != null)
            b.setNegativeButton(options.negative, (d, w) -> options.listener.b(0));
        if (options.neutral != null)
            b.setNeutralButton(options.neutral, (d, w) -> options.listener.c(0));
        return builder;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(options.cancelableOnTouchOutside);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (options.cancelListener != null)
            options.cancelListener.a(0);
    }

    /** The message dialog's builder; c() shows it, d() dismisses it, e() tells whether it is shown. */
    public static class a_2 {
        private final FragmentManager manager;
        private String title;
        private CharSequence message;
        private String positive, negative, neutral;
        private boolean cancelable = true, cancelableOnTouchOutside, hideDefaultButton;
        private d listener;
        private c cancelListener;
        private f fragment;

        a_2(Context context, FragmentManager manager) {
            this.manager = manager;
        }

        public a_2 a(String title) { this.title = title; return this; }

        public a_2 a(CharSequence message) { this.message = message; return this; }

        public a_2 a(boolean cancelable) { this.cancelable = cancelable; return this; }

        public a_2 b(boolean cancelable) { this.cancelableOnTouchOutside = cancelable; return this; }

        public a_2 a(d listener) { this.listener = listener; return this; }

        public a_2 a(c listener) { this.cancelListener = listener; return this; }

        public a_2 c(boolean hide) { this.hideDefaultButton = hide; return this; }

        public a_2 d(String text) { this.positive = text; return this; }

        public a_2 c(String text) { this.negative = text; return this; }

        public a_2 b(String text) { this.neutral = text; return this; }

        public f c() {
            fragment = new f();
            fragment.options = this;
            fragment.setCancelable(cancelable);
            fragment.a(manager, "simple_dialog");
            return fragment;
        }

        public void d() {
            if (fragment != null)
                fragment.i();
        }

        public boolean e() {
            return fragment != null && fragment.isAdded();
        }
    }
}
