/*
 * Checks the app's layout resources against what the Java sources expect of them. One test reads
 * layout, id and type entries from /layout-views.txt and inflates each layout. The others inflate
 * every file in src/main/res/layout through everyLayout and walk the view trees. Two of them first
 * scan src/main/java with regular expressions to learn which ids get click handling and which get
 * text from code. They then flag empty tapped groups, wordless tapped TextViews, childless scroll
 * views and plain Views that wrap their content. Each test gathers every fault before asserting,
 * so one failure message lists them all, and the lists name layout/id entries exempt from a check.
 */
package com.mivonor.lylx.app.res;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;

/**
 * Each layout inflates, and holds each view the code looks up in it, of the type the code casts to;
 * a view group that a click handler names or gives a click listener is not left empty, nor is a TextView that it names left
 * without a word; a scroll view holds its content.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void layoutsHoldTheViewsTheCodeLooksUp() throws Exception {
        // The AppTheme wrapper lets theme attributes that the layouts refer to resolve during
        // inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> faults = new ArrayList<>();
        // Every line not starting with '#' holds a layout name followed by id=Type pairs separated
        // by single spaces.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/layout-views.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split(" ");
                // A name with no R.layout field throws and stops the test; it is not recorded as a
                // fault.
                int layout = R.layout.class.getField(parts[0]).getInt(null);
                View root;
                try {
                    // An inflation error is recorded for that layout, and the loop goes on with
                    // the next line.
                    root = inflater.inflate(layout, null, false);
                } catch (RuntimeException e) {
                    faults.add(parts[0] + ": " + e);
                    continue;
                }
                for (int i = 1; i < parts.length; i++) {
                    String[] idType = parts[i].split("=");
                    // For an entry such as "tvTitle=TextView", this looks up R.id.tvTitle and
                    // resolves the type through viewClass. A view of a subclass still passes
                    // isInstance.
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

    /** Groups that a click handler names and the code fills at run time, so they are empty in the layout. */
    private static final List<String> FILLED_AT_RUN_TIME = Arrays.asList(
            // GLOrderListAdapter adds a row for each goods of the order
            "item_order_list_layout/llGoodsItem",
            // the view adds a head image for each member / a text for each tag
            "activity_group_detail/flMembersHeader",
            "fragment_goods_detail_top_new/llTag",
            // GLKefuActivity adds the chat fragment into it (the id is tapped in album_item_image)
            "activity_kefu/container");

    @Test
    public void tappedGroupsAreNotEmpty() throws Exception {
        Map<Integer, String> tapped = new HashMap<>();
        // Matches switch labels such as "case R.id.x:" and "case (R.id.x)", taking every id a
        // switch handles as tapped.
        Pattern caseId = Pattern.compile("case\\s*\\(?\\s*R\\.id\\.(\\w+)");
        // a view found by id that gets a click listener: ClickUtil.x((Type) findView(parent, R.id.x), ..),
        // findViewById(R.id.x).setOnClickListener(..), or name = (Type) findView(R.id.x) and then
        // ClickUtil.x(name, ..) / name.setOnClickListener(..) in the same file
        String find = "(?:\\w+\\s*\\.\\s*)*find\\w*\\(\\s*(?:[\\w.]+\\s*,\\s*)?R\\.id\\.(\\w+)\\s*\\)";
        // The pattern has two alternatives: group 1 is the id inside a ClickUtil call, and group 2
        // is the id before .setOnClickListener. Each match sets exactly one of them.
        Pattern clicked = Pattern.compile("ClickUtil\\.\\w+\\(\\s*(?:\\([\\w.]+\\)\\s*)?" + find + "|" + find + "\\)?\\.setOnClickListener\\(");
        // Captures a variable name (group 1) and the id it is looked up by (group 2), whatever the
        // file does with it afterwards.
        Pattern bound = Pattern.compile("(\\w+)\\s*=\\s*(?:\\([\\w.]+\\)\\s*)?" + find);
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                String code = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                List<String> ids = new ArrayList<>();
                for (Matcher m = caseId.matcher(code); m.find(); ) {
                    ids.add(m.group(1));
                }
                for (Matcher m = clicked.matcher(code); m.find(); ) {
                    ids.add(m.group(1) != null ? m.group(1) : m.group(2));
                }
                for (Matcher m = bound.matcher(code); m.find(); ) {
                    // A bound name counts as tapped only if the same file passes it to a ClickUtil
                    // call as its first argument or calls setOnClickListener on it. The name goes
                    // into the regex unquoted, which works because it holds only word characters.
                    if (Pattern.compile("ClickUtil\\.\\w+\\(\\s*(?:this\\.)?" + m.group(1) + "\\s*,|\\b" + m.group(1) + "\\.setOnClickListener\\(").matcher(code).find()) {
                        ids.add(m.group(2));
                    }
                }
                for (String id : ids) {
                    // Keyed by the resource int, so an id found in several files is kept once. A
                    // name missing from R.id throws and fails the test.
                    tapped.put(R.id.class.getField(id).getInt(null), id);
                }
            }
        }
        List<String> faults = new ArrayList<>();
        for (Map.Entry<String, View> layout : everyLayout().entrySet()) {
            emptyTappedGroups(layout.getKey(), layout.getValue(), tapped, faults);
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** TextViews that a click handler names and that stay wordless: the code never shows them. */
    private static final List<String> NEVER_SHOWN = Arrays.asList(
            // looked up only in the list's empty view, which these lists are not given
            "activity_shopcart_layout/tvGoShopping", "bottom_progressbar/tvGoShopping");

    @Test
    public void tappedTextViewsShowTheirWord() throws Exception {
        Map<Integer, String> tapped = new HashMap<>();
        List<String> textSetByCode = new ArrayList<>();
        Pattern caseId = Pattern.compile("case\\s*\\(?\\s*R\\.id\\.(\\w+)");
        // name = (Type) ...find...(parent, R.id.x), or ((Type) ...find...(R.id.x)).setText(
        Pattern bound = Pattern.compile("(\\w+)\\s*=\\s*(?:\\(\\w+\\)\\s*)?[\\w.]*find\\w*\\((?:\\w+,\\s*)?R\\.id\\.(\\w+)\\)|R\\.id\\.(\\w+)\\)\\)\\.setText\\(");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                String code = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                for (Matcher m = caseId.matcher(code); m.find(); ) {
                    tapped.put(R.id.class.getField(m.group(1)).getInt(null), m.group(1));
                }
                for (Matcher m = bound.matcher(code); m.find(); ) {
                    // A bound name counts as given text by code if the file calls setText or
                    // setHint on it, or passes it to setBadgeCount.
                    if (m.group(3) != null || Pattern.compile("\\b" + m.group(1) + "\\.(setText|setHint)\\(|setBadgeCount\\(" + m.group(1) + "\\b").matcher(code).find()) {
                        textSetByCode.add(m.group(m.group(3) != null ? 3 : 2));
                    }
                }
            }
        }
        List<String> faults = new ArrayList<>();
        for (Map.Entry<String, View> layout : everyLayout().entrySet()) {
            String name = layout.getKey();
            View root = layout.getValue();
            for (String id : tapped.values()) {
                // Every tapped id is looked up in every layout. An id the layout lacks gives null,
                // which fails the instanceof test and is skipped.
                View view = root.findViewById(R.id.class.getField(id).getInt(null));
                // an input or a check box shows its box; a background or a side image shows too
                if (view instanceof TextView && !(view instanceof EditText || view instanceof CompoundButton)
                        && ((TextView) view).getText().length() == 0 && TextUtils.isEmpty(((TextView) view).getHint())
                        && view.getBackground() == null && Arrays.stream(((TextView) view).getCompoundDrawables()).allMatch(d -> d == null)
                        && !textSetByCode.contains(id) && !NEVER_SHOWN.contains(name + "/" + id)) {
                    faults.add(name + "/" + id + " is a TextView without a word");
                }
            }
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /**
     * Scroll views that the code fills at run time (addView), so they have no child in the layout,
     * as "layout/id" each with its reason; none today (SlidingTabLayout and HorizontalListView add
     * their own row when built).
     */
    private static final List<String> SCROLL_FILLED_AT_RUN_TIME = Arrays.asList();

    @Test
    public void scrollViewsHoldTheirContent() throws Exception {
        List<String> faults = new ArrayList<>();
        for (Map.Entry<String, View> layout : everyLayout().entrySet()) {
            emptyScrollViews(layout.getKey(), layout.getValue(), faults);
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static void emptyScrollViews(String layout, View view, List<String> faults) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        if ((view instanceof ScrollView || view instanceof HorizontalScrollView) && group.getChildCount() == 0) {
            // A scroll view without an id is reported as "?", since it has no entry name to list.
            String entry = layout + "/" + (view.getId() == View.NO_ID ? "?" : view.getResources().getResourceEntryName(view.getId()));
            if (!SCROLL_FILLED_AT_RUN_TIME.contains(entry)) {
                faults.add(entry + " is a " + view.getClass().getSimpleName() + " without a child");
            }
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            emptyScrollViews(layout, group.getChildAt(i), faults);
        }
    }

    private static void emptyTappedGroups(String layout, View view, Map<Integer, String> tapped, List<String> faults) {
        // an adapter view (list, spinner) gets its rows from its adapter
        if (!(view instanceof ViewGroup) || view instanceof AdapterView) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        // For an id that is not tapped, tapped.get gives null and the entry reads "layout/null",
        // but the entry is used only when the id is tapped.
        String entry = layout + "/" + tapped.get(view.getId());
        if (group.getChildCount() == 0 && tapped.containsKey(view.getId()) && !FILLED_AT_RUN_TIME.contains(entry)) {
            faults.add(entry + " is an empty " + view.getClass().getSimpleName());
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            emptyTappedGroups(layout, group.getChildAt(i), tapped, faults);
        }
    }

    @Test
    public void noPlainViewWrapsItsContent() throws Exception {
        // a plain View measures wrap_content as all the room its parent offers
        List<String> faults = new ArrayList<>();
        for (Map.Entry<String, View> layout : everyLayout().entrySet()) {
            plainWrappedViews(layout.getKey(), layout.getValue(), faults);
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static void plainWrappedViews(String layout, View view, List<String> faults) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // everyLayout hands in a FrameLayout wrapper whose own layout params are null. The class
        // test comes first, so params is read only for plain Views, which sit inside a parent.
        if (view.getClass() == View.class && (params.width == ViewGroup.LayoutParams.WRAP_CONTENT || params.height == ViewGroup.LayoutParams.WRAP_CONTENT)) {
            faults.add(layout + "/" + (view.getId() == View.NO_ID ? "(no id)" : view.getResources().getResourceEntryName(view.getId())));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            plainWrappedViews(layout, ((ViewGroup) view).getChildAt(i), faults);
        }
    }

    /** Each layout of src/main/res/layout by name, inflated in the app's theme, in name order. */
    private static Map<String, View> everyLayout() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        Map<String, View> layouts = new TreeMap<>();
        for (File xml : new File("src/main/res/layout").listFiles()) {
            String name = xml.getName().replace(".xml", "");
            // With attachToRoot true, inflate returns the FrameLayout parent, so each value is a
            // wrapper around the layout's root, and the root gets real layout params. The
            // directory path is resolved from the working directory, and every file name must have
            // an R.layout field.
            layouts.put(name, LayoutInflater.from(context).inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), true));
        }
        return layouts;
    }

    private static Class<?> viewClass(String name) throws ClassNotFoundException {
        if (name.startsWith("~")) {
            // A leading '~' names a class under the app package: "~x.Y" resolves to
            // com.mivonor.lylx.app.x.Y.
            return Class.forName("com.mivonor.lylx.app." + name.substring(1));
        }
        // Otherwise the name is tried as given, then under android.widget, then under
        // android.view, and the first class found wins. For example, "TextView" resolves to
        // android.widget.TextView.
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
