/*
 * Builds a centered, scale-animated reward dialog with a close button that plays a bundled sound
 * each time the dialog is shown. One MediaPlayer is created when the close button is bound and
 * reused on every show. The show listener builds an android.resource URI for the raw sound.
 * preparePlayer then resets the player, loads that URI and starts playback once asynchronous
 * preparation completes.
 */
package app.ui.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.xpl.R;

import com.hjq.base.action.AnimAction;
import com.hjq.base.BaseDialog;

import java.io.IOException;

/**
 * 奖励
 */
public final class RewardDialogs {

    public static final class RewardDialogBuilder   extends BaseDialog.Builder<RewardDialogBuilder> {
        private ImageView closeButton;
        /**
         * Created once per builder and reused across shows. reset() in preparePlayer returns it to
         * the idle state so that setDataSource is allowed again.
         */
        private MediaPlayer player;

        public RewardDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.reward_points_dialog);
            setAnimStyle(AnimAction.ANIM_SCALE);
            setGravity(Gravity.CENTER);
            bindCloseButton();
            addOnShowListener(new BaseDialog.OnShowListener() {
                @Override
                public void onShow(BaseDialog baseDialog) {
                    String audioSource = "android.resource://" + RewardDialogBuilder.this.getContext().getPackageName() + "/" + R.raw.excellent;
                    Uri uri = Uri.parse(audioSource);

                    try {
                        preparePlayer(uri);
                    } catch (IOException e) {
                        // The listener cannot throw a checked exception, so an IOException from
                        // setDataSource is wrapped unchecked.
                        throw new RuntimeException(e);
                    }
                }
            });
        }

        private void bindCloseButton() {
            closeButton = findViewById(R.id.bt_close);
            player = new MediaPlayer();
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        private void preparePlayer(Uri uri) throws IOException {
            player.reset();
            player.setDataSource(getContext(), uri);
            // prepareAsync returns at once, and playback only begins in onPrepared.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // Returning true marks the error as handled, so no completion callback
                    // follows. The player is reset to idle for the next show.
                    ToastUtils.showShort("该音频不能播放，播放地址出错");
                    mediaPlayer.reset();
                    return true;
                }
            });
        }
    }
}
