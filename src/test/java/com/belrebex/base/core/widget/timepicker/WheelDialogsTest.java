/*
 * Exercises the wheel dialogs, meaning the three-level cascading picker and the single wheel,
 * under Robolectric. It taps their confirm views through the click helper and records each
 * callback value as a string. The cascade test parses nested JSON into CascadeVo items. The
 * single-wheel test drives the wheel with raw touch events after giving it a layout.
 */
package com.belrebex.base.core.widget.timepicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelDialogsTest {

    /**
     * Two top-level entries, each nested three levels deep through subdata. The first has one
     * second-level entry with two leaves; the second has one second-level entry with one leaf.
     */
    private static final String AREAS = "[{\"text\":\"Hunan\",\"subdata\":[{\"text\":\"Changsha\",\"subdata\":"
            + "[{\"text\":\"Yuelu\"},{\"text\":\"Kaifu\"}]}]},{\"text\":\"Hubei\",\"subdata\":[{\"text\":\"Wuhan\","
            + "\"subdata\":[{\"text\":\"Hongshan\"}]}]}]";

    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    /**
     * The pickers' buttons are ButterKnife's debounced ones: after a tap they stay off until a
     * runnable posted from the tapped view runs, and under Robolectric that runnable is dropped
     * when the tap closes the dialog. The flag is set back after each tap.
     */
    private static void click(android.view.View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        com.belrebex.base.core.ButterKnifeTaps.enable();
    }

    @Before
    public void setUp() {
        // The flag is reset before each test so a tap from an earlier test cannot leave the
        // buttons off.
        com.belrebex.base.core.ButterKnifeTaps.enable();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void cascadingWheelsFollowTheChoiceAboveAndHandBackAllThree() {
        // The anonymous TypeToken subclass keeps the generic list type so Gson builds CascadeVo
        // items.
        List<CascadeVo> data = new Gson().fromJson(AREAS, new TypeToken<List<CascadeVo>>() { }.getType());
        ThreeWheelDialog dialog = new ThreeWheelDialog(activity, data, "Hunan", "Changsha", "Kaifu",
                (a, b, c) -> calls.add(a + "/" + b + "/" + c));
        dialog.show();
        // The first confirm reports the three preset selections unchanged.
        click(dialog.findViewById(R.id.confirm_tv));

        ((PickerView) dialog.findViewById(R.id.picker1_view)).setSelected("Hubei");
        click(dialog.findViewById(R.id.confirm_tv));
        assertEquals("[Hunan/Changsha/Kaifu, Hubei/Wuhan/Hongshan]", calls.toString());
    }

    @Test
    public void draggingTheWheelUpByOneRowChoosesTheNextItem() {
        SingleWheelDialog dialog = new SingleWheelDialog(activity, Arrays.asList("1 day", "2 days", "3 days"), "1 day",
                calls::add);
        dialog.show();
        PickerView wheel = dialog.findViewById(R.id.picker_view);
        // The layout gives the wheel a 500-pixel height; without a size, drags and row heights
        // have nothing to be measured against.
        wheel.layout(0, 0, 300, 500);
        // Down at y=300 and up at y=200 is a 100-pixel upward drag, which the test expects to move
        // exactly one row, from the first item to the second.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 200, 0));
        // The drag's result is read only through the confirm callback.
        click(dialog.findViewById(R.id.confirm_tv));
        assertEquals("[2 days]", calls.toString());
    }
}
