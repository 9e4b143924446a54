/*
 * Checks that the smiley list fills four panel pages and that SmileUtils.insertSmile puts a smiley
 * at the cursor, or in place of the selected text, moving the cursor past it.
 */
package com.zendarel.chat;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.belrebex.qoffice.biz.im.adapter.SmallSmilePageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmileUtilsTest {

    @Test
    public void aSmileyGoesInAtTheCursorInPlaceOfTheSelectionOnPanelsOfFourPages() {
        // The page count below is a ceiling division, so a partly filled last page still counts as
        // a whole page.
        List<String> smiles = SmileUtils.getSmiles(RuntimeEnvironment.getApplication());
        // the work circle's panels show four pages of smileys
        assertEquals(4, (smiles.size() + SmallSmilePageAdapter.PAGE_SIZE - 1) / SmallSmilePageAdapter.PAGE_SIZE);

        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setText("good day");
        // Cursor sits between "good" and " day", so the smiley must land there and the cursor must
        // end up just after it.
        edit.setSelection(4);
        SmileUtils.insertSmile(smiles.get(0), edit);
        assertEquals("good" + smiles.get(0) + " day", edit.getText().toString());
        assertEquals(4 + smiles.get(0).length(), edit.getSelectionStart());

        // Selects "good", which the second smiley must replace, leaving the first smiley in place.
        edit.setSelection(0, 4);
        SmileUtils.insertSmile(smiles.get(1), edit);
        assertEquals(smiles.get(1) + smiles.get(0) + " day", edit.getText().toString());
    }
}
