/*
 * Shows one score photo from the ScorePhotoDto given to newInstance. The DTO is kept in the
 * arguments bundle, so onCreate can read it back when the fragment is recreated. onCreateView then
 * loads the image URI when there is one and otherwise leaves the default image.
 */
package jp.co.solnevan.jalangolf.fragment.score;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto;
import jp.co.solnevan.jalangolf.util.WebImageView;

import calvizo.core.util.StringUtil;

/**
 * スコア写真の1枚を表示するFragment. 写真はnewInstanceの引数で渡す.
 */
public class ScorePhotoFragment extends Fragment {

    private ScorePhotoDto mScorePhotoDto;

    /**
     * Stores the DTO under the class name key, where onCreate reads it back.
     */
    public static ScorePhotoFragment newInstance(ScorePhotoDto scorePhotoDto) {
        ScorePhotoFragment fragment = new ScorePhotoFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ScorePhotoDto.class.getName(), scorePhotoDto);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the DTO stays null and only the default image shows.
        if (getArguments() != null) {
            mScorePhotoDto = getArguments().getParcelable(ScorePhotoDto.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score_photo, container, false);
        WebImageView scorePhotoImage = view.findViewById(R.id.score_photo_image);
        // With no image the default image is shown, as on the photo list.
        scorePhotoImage.setDefaultImageId(R.drawable.score_photo_default_image);
        // A null DTO or an empty image string skips setUri, leaving the default image set above.
        if (mScorePhotoDto != null && StringUtil.isNotEmpty(mScorePhotoDto.image)) {
            scorePhotoImage.setUri(mScorePhotoDto.image);
        }
        scorePhotoImage.show(false, false);
        return view;
    }
}
