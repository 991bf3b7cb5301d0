package prisatix.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prisatix.android.AppHost;

/** Job 1: the app as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void rootShowsTheIndexOfTheContent() {
        BrowserActivity activity = AppHost.start(AppHost.launcher());
        View root = activity.getWindow().getDecorView();

        System.out.println("First screen: " + AppHost.texts(root));
    }
}
