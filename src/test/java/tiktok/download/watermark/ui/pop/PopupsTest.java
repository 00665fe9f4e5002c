/*
 * Builds each popup with a started activity as context and requires every constructor to throw
 * StringIndexOutOfBoundsException. The first stack frame from the app's own packages must be a
 * constructor of BasePop or BasePopWithAnim, which places the failure in the shared base rather
 * than in each popup's own code.
 */
package tiktok.download.watermark.ui.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The popups as the code goes with its hidden strings: BasePop and BasePopWithAnim give the window the hidden background
 * colour, Color.parseColor(""), before the layout is made, so every popup's constructor stops there and none shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    @Test
    public void everyPopupStopsAtTheHiddenBackgroundColour() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Constructor references typed as Function<Context, Object> let one loop try all ten
        // popups; each must have a constructor that takes just a Context.
        List<Function<Context, Object>> pops = Arrays.asList(ConfirmPop::new, LoadingPop::new, UpdatePop::new,
                DownloadConfigPop::new, DisclaimerPop::new, FeedBackPop::new, HowToDownloadPop::new,
                ParseResultPop::new, RatePop::new, TikItemMorePop::new);
        for (Function<Context, Object> pop : pops) {
            StringIndexOutOfBoundsException e =
                    assertThrows(StringIndexOutOfBoundsException.class, () -> pop.apply(activity));
            // Frames are searched from the top down, so this is the innermost app frame; get()
            // throws if there is none, which fails the test as well.
            StackTraceElement init = Arrays.stream(e.getStackTrace())
                    .filter(f -> f.getClassName().startsWith("tiktok.")).findFirst().get();
            assertEquals("<init>", init.getMethodName());
            // matches needs the whole class name to end in BasePop or BasePopWithAnim, so a frame
            // from a subclass's own constructor would not pass.
            assertEquals(true, init.getClassName().matches(".*\\.BasePop(WithAnim)?"));
        }
    }
}
