/*
 * Checks VerificationCodeInputView, whose typed text goes to one EditText while the children
 * before it show one digit each. The listener's onComplete gets the whole code once it reaches
 * CODE_LENGTH digits, and clearCode empties the boxes so that a later full code is reported again.
 */
package com.belrebex.qoffice.widget;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VerificationCodeInputViewTest {

    private static EditText field(VerificationCodeInputView view) {
        // The input field is the child right after the CODE_LENGTH display boxes, at index
        // CODE_LENGTH.
        return (EditText) view.getChildAt(VerificationCodeInputView.CODE_LENGTH);
    }

    /** The code is handed on once, when its sixth digit is typed; each box shows its digit. */
    @Test
    public void handsOnTheCodeAtItsSixthDigit() {
        VerificationCodeInputView view = new VerificationCodeInputView(RuntimeEnvironment.getApplication());
        List<String> codes = new ArrayList<>();
        view.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String code) {
                codes.add(code);
            }

            @Override
            public void onInput() {
            }
        });

        field(view).setText("12345");
        assertEquals(0, codes.size());
        // Box 4 shows the fifth of the five digits typed.
        assertEquals("5", ((TextView) view.getChildAt(4)).getText().toString());

        // The sixth digit completes the code, so onComplete runs now, and only now.
        field(view).append("6");
        assertEquals(1, codes.size());
        assertEquals("123456", codes.get(0));

        // a seventh digit is not taken
        field(view).append("7");
        // The field stays at six characters: the seventh is dropped, not appended.
        assertEquals("123456", field(view).getText().toString());
    }

    /** After a wrong code the boxes are emptied and a new code is handed on again. */
    @Test
    public void clearCodeEmptiesTheBoxesForTheNextTry() {
        VerificationCodeInputView view = new VerificationCodeInputView(RuntimeEnvironment.getApplication());
        List<String> codes = new ArrayList<>();
        view.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String code) {
                codes.add(code);
            }

            @Override
            public void onInput() {
            }
        });
        // The first full code lands at index 0 of codes, and after clearCode the next full code
        // must come through as index 1.
        field(view).setText("111111");

        view.clearCode();
        assertEquals("", ((TextView) view.getChildAt(0)).getText().toString());
        field(view).setText("222222");
        assertEquals(2, codes.size());
        assertEquals("222222", codes.get(1));
    }
}
