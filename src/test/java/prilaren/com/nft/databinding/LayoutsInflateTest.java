/*
 * Checks that every generated binding class can inflate its layout in a Robolectric activity. It
 * finds binding classes by listing the compiled binding directory, skips any without a static
 * inflate(LayoutInflater), and calls each one by reflection. Failures are gathered instead of
 * stopping the run, so one run reports every broken layout at once.
 */
package prilaren.com.nft.databinding;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import com.dranonix.nft.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Inflates every layout through its binding; bind throws when a bound view is missing. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {
  @Test
  public void everyBindingInflatesItsLayout() throws Exception {
    ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
    // The theme is set before create() so that layout attributes that point at theme values can
    // resolve when the bindings inflate.
    controller.get().setTheme(R.style.AppTheme);
    LayoutInflater inflater = controller.create().get().getLayoutInflater();
    // The path is relative to the directory the test runs from and holds the compiled classes, not
    // sources.
    String[] names = new File("target/classes/prilaren/com/nft/databinding").list();
    List<String> failures = new ArrayList<>();
    int inflated = 0;
    for (String file : names) {
      if (!file.endsWith("Binding.class")) continue;
      // Drops the suffix to get the class name, e.g. "FooBinding.class" becomes
      // "prilaren.com.nft.databinding.FooBinding".
      Class<?> cls = Class.forName("prilaren.com.nft.databinding." + file.replace(".class", ""));
      Method inflate;
      try {
        inflate = cls.getMethod("inflate", LayoutInflater.class);
      } catch (NoSuchMethodException e) {
        continue; // root-only bindings have no inflate
      }
      try {
        assertTrue(inflate.invoke(null, inflater) != null);
        inflated++;
      } catch (InvocationTargetException e) {
        Throwable cause = e.getCause();
        while (cause.getCause() != null) cause = cause.getCause();
        failures.add(cls.getSimpleName() + ": " + cause);
      }
    }
    System.out.println("inflated " + inflated + " bindings");
    // The message lists one failing binding per line.
    assertTrue(String.join("\n", failures), failures.isEmpty());
  }
}
