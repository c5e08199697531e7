/*
 * Supplies one page of the tutorial. The factory stores a page index in the fragment arguments,
 * and view creation reads it back to choose which tutorial image fills the panel.
 */
package jp.co.solnevan.jalangolf.fragment.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import jp.co.solnevan.jalangolf.R;

public class TutorialPanelFragment extends Fragment {
    /**
     * Putting the index in the arguments Bundle keeps it available when the framework recreates
     * the fragment.
     */
    public static TutorialPanelFragment newInstance(int index) {
        TutorialPanelFragment instance = new TutorialPanelFragment();
        Bundle args = new Bundle();
        args.putInt("basePosition", index);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parts_tutorial_panel, container, false);

        // Without arguments, the inflated panel is returned with its image view left as inflated.
        if (getArguments() != null) {
            ImageView imageView = view.findViewById(R.id.tutorialImage);
            int layout = getArguments().getInt("basePosition");
            // Indices 0 to 4 map in order to the five tutorial images; for example, index 2 shows
            // tutorial_03. Any other index leaves the image untouched.
            if (layout == 0) {
                imageView.setImageResource(R.drawable.tutorial_01);
            } else if (layout == 1) {
                imageView.setImageResource(R.drawable.tutorial_02);
            } else if (layout == 2) {
                imageView.setImageResource(R.drawable.tutorial_03);
            } else if (layout == 3) {
                imageView.setImageResource(R.drawable.tutorial_04);
            } else if (layout == 4) {
                imageView.setImageResource(R.drawable.tutorial_05);
            }
        }
        return view;
    }


}
