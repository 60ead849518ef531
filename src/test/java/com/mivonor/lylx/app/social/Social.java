/*
 * Provides what the social tests share for driving screens under Robolectric and reading their
 * private state. A test triggers an action, polls with waitFor until the screen reacts, then reads
 * fields or adapter posts by reflection. The wait moves the looper clock on every round, so layout
 * and pager work posted during the action can run between checks. The view-tree searches and the
 * item-click view let tests find and tap widgets without knowing their ids. runUploadService only
 * reads services that were already started, so it must run after the screen has started the
 * upload.
 */
package com.mivonor.lylx.app.social;

import android.content.Intent;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.model.GLJunTuanListDataItem;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.app.service.GLLoveshowImageUploadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the social tests share: a wait that lets frames run, and a look into screens' fields. */
final class Social {
    private Social() {
    }

    /** Like AppDriver.waitFor, but moves the looper clock a frame each round so views lay out (pagers fill). */
    static boolean waitFor(BooleanSupplier condition) {
        // Each round advances the clock 20 ms first and only then tests the condition, so work
        // posted by the last step runs before it is checked; the result is whatever
        // AppDriver.waitFor returns for the wrapped supplier.
        return AppDriver.waitFor(() -> {
            AppDriver.advance(20);
            return condition.getAsBoolean();
        });
    }

    static Object field(Object o, String name) {
        // Starts at the runtime class and climbs to each superclass, so private fields declared in
        // a base screen are found; if a subclass redeclares the name, its own field wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Lets private fields be read; primitive fields come back boxed, which is why
                // callers cast results to Long.
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // Rethrown unchecked so the helper can be called inside the BooleanSupplier
                // lambdas the waits take.
                throw new IllegalStateException(e);
            }
        }
        // Reached once getSuperclass returns null past Object with no class declaring the name.
        throw new IllegalStateException("no field " + name);
    }

    /** The posts the list adapter of a screen holds. */
    static List<ShowProductPOJO> posts(Object screen, String adapterField) {
        List<ShowProductPOJO> out = new ArrayList<>();
        UltimateViewAdapter<?, ?> adapter = (UltimateViewAdapter<?, ?>) field(screen, adapterField);
        // Only GLJunTuanListDataItem entries with a non-null mShowProductPOJO are kept, so the
        // result keeps adapter order but can be shorter than mData.
        for (Object item : adapter.mData) {
            if (item instanceof GLJunTuanListDataItem && ((GLJunTuanListDataItem) item).mShowProductPOJO != null) {
                out.add(((GLJunTuanListDataItem) item).mShowProductPOJO);
            }
        }
        return out;
    }

    /** Runs the image upload service that the post screen started, as the system would. */
    static void runUploadService() {
        Intent upload;
        do {
            // Pops started-service intents one by one and drops those for other services until the
            // upload service's intent appears; the dropped intents are gone for later checks.
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!upload.getComponent().getClassName().equals(GLLoveshowImageUploadService.class.getName()));
        // Runs create and then startCommand with flags 0 and start id 1, the order the system uses
        // for a started service.
        Robolectric.buildService(GLLoveshowImageUploadService.class, upload).create().startCommand(0, 1);
    }

    /** A view with the id an item click reports, for the list callbacks the adapters call. */
    static View view(int id) {
        // The view has no parent or size; only its id matters to callbacks that branch on the
        // clicked view's id.
        View v = new View(RuntimeEnvironment.getApplication());
        v.setId(id);
        return v;
    }

    /** The first view under root that shows the text. */
    static View findText(View root, String text) {
        // Pre-order depth-first search: root is tested before its children, and the first hit in
        // child order returns at once. Subclasses of TextView, such as EditText, also match. Null
        // means no view under root shows exactly this text.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The texts shown under root, in order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Collects every TextView's text, including empty ones, parents before children and
        // siblings in child index order.
        if (root instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) root).getText().toString());
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(texts(g.getChildAt(i)));
            }
        }
        return out;
    }
}
