package com.mivonor.lylx.app.res;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.mivonor.lylx.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Each layout inflates, and holds each view the code looks up in it, of the type the code casts to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void layoutsHoldTheViewsTheCodeLooksUp() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> faults = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/layout-views.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split(" ");
                int layout = R.layout.class.getField(parts[0]).getInt(null);
                View root;
                try {
                    root = inflater.inflate(layout, null, false);
                } catch (RuntimeException e) {
                    faults.add(parts[0] + ": " + e);
                    continue;
                }
                for (int i = 1; i < parts.length; i++) {
                    String[] idType = parts[i].split("=");
                    View view = root.findViewById(R.id.class.getField(idType[0]).getInt(null));
                    Class<?> type = viewClass(idType[1]);
                    if (view == null || !type.isInstance(view)) {
                        faults.add(parts[0] + "/" + idType[0] + ": " + (view == null ? "missing" : view.getClass().getName()) + ", code casts to " + type.getName());
                    }
                }
            }
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static Class<?> viewClass(String name) throws ClassNotFoundException {
        if (name.startsWith("~")) {
            return Class.forName("com.mivonor.lylx.app." + name.substring(1));
        }
        for (String prefix : new String[]{"", "android.widget.", "android.view."}) {
            try {
                return Class.forName(prefix + name);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name);
    }
}
