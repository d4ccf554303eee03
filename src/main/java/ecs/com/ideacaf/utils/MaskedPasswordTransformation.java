/*
 * Masks password fields by handing the view a wrapper over the entered text that reports every
 * character as '*'.
 */
package ecs.com.ideacaf.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskedPasswordTransformation extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    private class MaskedCharSequence implements CharSequence {

        private CharSequence text;

        /**
         * Holds the source itself rather than a snapshot, so length follows the field's text as it
         * is edited.
         */
        public MaskedCharSequence(CharSequence source) {
            text = source;
        }

        @Override
        public int length() {
            return text.length();
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return text.subSequence(start, end);
        }

    }
}
