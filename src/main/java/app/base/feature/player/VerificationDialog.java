/*
 * Builds a dialog that sends a one-time code for one team player and checks the code the user
 * types. onCreateDialog wires Verify to verifyOtp and Resend OTP to sendOtp; both read the player,
 * team and phone number from the fragment arguments and go through ApiCallManager. The etOtp field
 * is shared: sendOtp writes a code found in the reply into it, verifyOtp reads it, and both take
 * their toast context from it.
 */
package app.base.feature.player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.referearn.PlayerActionListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;

/**
 * Verifying a team's player (the roster's "verify"): shows the player's name and number from its arguments (name,
 * countryCode, number, "Selected Player", team_name), sends the code that verifies them to that number through the
 * backend, fills in the code that the reply carries (Resend OTP sends another) and checks it at the backend, which
 * stores the player as verified; the host (a PlayerActionListener) then reloads its players.
 */
public class VerificationDialog extends DialogFragment {

    /**
     * Only the dialog type is stored; the keys read later (name, countryCode, number, "Selected
     * Player", team_name) must be in the same arguments before the dialog is created, or the team
     * and player calls in sendOtp fail.
     */
    public static VerificationDialog newInstance(DialogType type) {
        VerificationDialog dialog = new VerificationDialog();
        Bundle args = new Bundle();
        args.putString("dialogtype", type.toString());
        dialog.setArguments(args);
        return dialog;
    }

    public EditText etOtp;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        etOtp = new EditText(requireContext());
        etOtp.setHint(R.string.otp);
        etOtp.setInputType(InputType.TYPE_CLASS_NUMBER);
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.verify_player_title, args.getString("name", "")))
                .setMessage(args.getString("countryCode", "") + " " + args.getString("number", ""))
                .setView(etOtp)
                .setPositiveButton(R.string.verify, null)
                .setNeutralButton(R.string.resend_otp, null)
                .create();
        // The buttons exist only once the dialog is shown, so the listeners are attached here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verifyOtp();
                    }
                });
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendOtp();
                    }
                });
            }
        });
        // A code is requested as soon as the dialog is built, before any tap.
        sendOtp();
        return dialog;
    }

    public void sendOtp() {
        Bundle args = getArguments();
        TeamPlayers player = args.getParcelable("Selected Player");
        Team team = args.getParcelable("team_name");
        ApiCallManager.enqueue("resend_otp", NorviRex.apiClient.sendPlayerOtp(AppUtils.getDeviceId(requireContext()), NorviRex.getApp().getAccessToken(),
                team.getPk_teamID(), player.getPlayerId(), new ResendOtpRequest(args.getString("countryCode"), args.getString("number"))), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    AppUtils.showToast(etOtp.getContext(), err.getMessage(), 1, false);
                    return;
                }
                // Takes a run of five digits from the reply message, e.g. "Code 48213 sent" gives
                // 48213; a null result leaves the field for the user to type.
                String otp = AppUtils.findFirstMatch(baseResponse.getMessage(), "\\d{5}");
                if (otp != null) {
                    etOtp.setText(otp);
                }
            }
        });
    }

    public void verifyOtp() {
        String otp = etOtp.getText().toString().trim();
        // A blank field stops here with an error on the field and no request.
        if (otp.isEmpty()) {
            etOtp.setError(getString(R.string.error_please_enter_otp));
            return;
        }
        Bundle args = getArguments();
        TeamPlayers player = args.getParcelable("Selected Player");
        Team team = args.getParcelable("team_name");
        // Taken before the request so it is still at hand when the reply comes after the dialog is
        // gone; an activity that is not a PlayerActionListener throws here.
        final PlayerActionListener host = (PlayerActionListener) requireActivity();
        final Dialog progressDialog = AppUtils.showProgress(requireContext(), true);
        ApiCallManager.enqueue("verify_otp", NorviRex.apiClient.verifyPlayerOtp(AppUtils.getDeviceId(requireContext()), NorviRex.getApp().getAccessToken(),
                team.getPk_teamID(), player.getPlayerId(), new VerifyOtpRequest(args.getString("number"), args.getString("countryCode"), otp)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (err != null) {
                    AppUtils.showToast(etOtp.getContext(), err.getMessage(), 1, false);
                    return;
                }
                AppUtils.showToast(etOtp.getContext(), baseResponse.getMessage(), 2, false);
                // dismiss needs the fragment attached; the host refreshes either way.
                if (isAdded()) {
                    dismiss();
                }
                host.onDataRefresh();
            }
        });
    }
}
