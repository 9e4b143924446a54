/*
 * Checks the letter index over a list of people and the touch behaviour of the side letter bar.
 * LetterIndexer is built from a list whose order the test sets, and it is refreshed with
 * updateIndexer after the list changes. LetterView is laid out at 20 by 270 pixels and fed raw
 * touch events, and both of its listeners write into one list.
 */
package com.belrebex.core.widget.letter;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.belrebex.router.model.IUserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LetterViewTest {

    private static IUserVo user(String name) {
        // A dynamic proxy answers getName with the given name and returns null for every other
        // call.
        return (IUserVo) Proxy.newProxyInstance(IUserVo.class.getClassLoader(), new Class<?>[]{IUserVo.class},
                (proxy, method, args) -> "getName".equals(method.getName()) ? name : null);
    }

    @Test
    public void sortedPeopleAreFiledUnderTheirPinyinLetter() {
        // In pinyin, 安静 files under A, 白云 and 包子 under B, and 123 under #. So entry 1 starts the B
        // group and entry 2 continues it.
        List<IUserVo> users = new ArrayList<>(Arrays.asList(user("安静"), user("白云"), user("包子"), user("123")));
        LetterIndexer indexer = new LetterIndexer(users);
        assertEquals(1, indexer.getSectionForItem("B"));
        assertEquals(1, indexer.getPositionForSection(1));
        assertEquals(1, indexer.getAlphaSession(1));
        // -1 marks an entry that does not start a letter, such as 包子 after 白云.
        assertEquals(-1, indexer.getAlphaSession(2));
        assertEquals("#", indexer.getSessionAlpha(indexer.getAlphaSession(3)));
        assertEquals(-1, indexer.getSectionForItem("C"));

        // 陈 is inserted at index 1. After updateIndexer the indexer sees the entry added to the
        // list it was built from, and C is found at 1.
        users.add(1, user("陈"));
        indexer.updateIndexer();
        assertEquals(1, indexer.getSectionForItem("C"));
    }

    @Test
    public void touchingTheBarReportsTheLetterUnderTheFingerAndTheEnd() {
        LetterView view = new LetterView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 20, 270);
        List<String> calls = new ArrayList<>();
        view.setOnTouchingLetterChangedListener(calls::add);
        view.setOnTouchingLetterFinishListener(() -> calls.add("end"));
        // With 10-pixel slots over the 270-pixel height, y 5 falls in slot 0 (A) and y 25 in slot
        // 2 (C). The up at y 265 adds only the finish call.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 25, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 265, 0));
        assertEquals("[A, C, end]", calls.toString());
    }
}
