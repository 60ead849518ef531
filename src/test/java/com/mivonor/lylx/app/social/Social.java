package com.mivonor.lylx.app.social;

import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.model.GLJunTuanListDataItem;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the social tests share: a wait that lets frames run, and a look into screens' fields. */
final class Social {
    private Social() {
    }

    /** Like AppDriver.waitFor, but moves the looper clock a frame each round so views lay out (pagers fill). */
    static boolean waitFor(BooleanSupplier condition) {
        return AppDriver.waitFor(() -> {
            AppDriver.advance(20);
            return condition.getAsBoolean();
        });
    }

    static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name);
    }

    /** The posts the list adapter of a screen holds. */
    static List<ShowProductPOJO> posts(Object screen, String adapterField) {
        List<ShowProductPOJO> out = new ArrayList<>();
        UltimateViewAdapter<?, ?> adapter = (UltimateViewAdapter<?, ?>) field(screen, adapterField);
        for (Object item : adapter.mData) {
            if (item instanceof GLJunTuanListDataItem && ((GLJunTuanListDataItem) item).mShowProductPOJO != null) {
                out.add(((GLJunTuanListDataItem) item).mShowProductPOJO);
            }
        }
        return out;
    }

    /** A view with the id an item click reports, for the list callbacks the adapters call. */
    static View view(int id) {
        View v = new View(RuntimeEnvironment.getApplication());
        v.setId(id);
        return v;
    }
}
