package com.ss.android.huimai.project.pagedebug;

import android.app.Application;
import android.widget.Button;
import android.widget.EditText;

import com.ss.android.huimai.project.DebugTestSupport;
import com.ss.android.huimai.project.R;
import com.ss.android.huimai.project.pagedebug.popup.ProductIdPopup;
import com.evsaria.android.utils.constants.ConstantsHM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageDebugActivityTest {

    @After
    public void tearDown() {
        ConstantsHM.DEBUG = false;
    }

    /**
     * A typed product id is handed on to open the product, the field is cleared, and the id is
     * kept once in the history that the field's popup lists.
     */
    @Test
    public void opensProductByIdAndKeepsHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DebugTestSupport.install(app);
        ConstantsHM.DEBUG = true;
        PageDebugActivity activity = Robolectric.buildActivity(PageDebugActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        EditText productId = activity.findViewById(R.id.edit_product_id);
        Button open = activity.findViewById(R.id.btn_enter_detail);

        productId.setText("3301");
        open.performClick();
        productId.setText("3302");
        open.performClick();
        productId.setText("3301");
        open.performClick();

        assertEquals(3, DebugTestSupport.calls.size());
        assertArrayEquals(new Object[]{"switchServer", activity, "3302"}, DebugTestSupport.calls.get(1));
        assertEquals("", productId.getText().toString());
        assertArrayEquals(new String[]{"3301", "3302"}, new ProductIdPopup().loadProductIds(app));
    }
}
