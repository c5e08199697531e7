/*
 * Builds one page of the score photo tutorial. newInstance stores the page index under
 * "basePosition" in the arguments, and onCreateView reads it back to pick one of three images for
 * the shared tutorial panel layout.
 */
package jp.co.solnevan.jalangolf.fragment.score;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import jp.co.solnevan.jalangolf.R;

/**
 * スコア写真登録のチュートリアル. newInstance に渡した位置のページ画像を表示する.
 */
public class ScorePhotoTutorialFragment extends Fragment {

    public static ScorePhotoTutorialFragment newInstance(int index) {
        ScorePhotoTutorialFragment instance = new ScorePhotoTutorialFragment();
        Bundle args = new Bundle();
        args.putInt("basePosition", index);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parts_tutorial_panel, container, false);

        // A fragment made without newInstance has no arguments, and its panel comes back with no
        // image set here.
        if (getArguments() != null) {
            ImageView imageView = view.findViewById(R.id.tutorialImage);
            // getInt gives 0 when the key is missing, so a bundle without "basePosition" shows the
            // first image.
            int layout = getArguments().getInt("basePosition");
            // Only positions 0 to 2 have an image; any other value leaves the ImageView as
            // inflated.
            if (layout == 0) {
                imageView.setImageResource(R.drawable.score_photo_tutorial_01);
            } else if (layout == 1) {
                imageView.setImageResource(R.drawable.score_photo_tutorial_02);
            } else if (layout == 2) {
                imageView.setImageResource(R.drawable.score_photo_tutorial_03);
            }
        }
        return view;
    }
}
