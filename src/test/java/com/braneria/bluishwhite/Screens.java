/*
 * Captures what an activity currently shows, for a test. show walks the window's decor view
 * depth-first through collect and gathers the text of each shown TextView, or its hint in brackets
 * when the text is empty. It prints the list under the given name and, if the window has been laid
 * out, draws the decor view into a PNG named after it. The list follows the order of the view
 * tree, not the position on screen.
 */
package com.braneria.bluishwhite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Shows a screen as a person sees it: its visible texts, printed, and a PNG under target/screens. */
public final class Screens {

    private Screens() {
    }

    /**
     * Returns the collected texts so a test can assert on them. The PNG step is skipped for a
     * zero-sized window, because createBitmap throws on a width or height of 0.
     */
    public static List<String> show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            // The result of mkdirs is ignored: if the folder cannot be made, the FileOutputStream
            // below throws and show fails.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                // PNG is lossless, so Android ignores the quality value of 100 for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks every ancestor, so a hidden view ends the walk for its whole
        // subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over the hint: an empty field whose hint is Phone gives "[Phone]", which
            // keeps hints apart from typed text.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
