/*
 * Forwards the confirm button of the delete-clock dialog to deleteClockConfirmed, which sends the
 * delete request and dismisses the dialog once the server reports success.
 */
package com.edu.xpl.ui.activity;

import app.ui.dialog.ExRecordDialogs;

public class DeleteDialogListener implements ExRecordDialogs.ExRecordDialogBuilder.OnSubmitListener {
   public final finshRetellJobDetailActivity activity;
    public DeleteDialogListener(finshRetellJobDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSubmit(ExRecordDialogs.ExRecordDialogBuilder dialog) {
        finshRetellJobDetailActivity.deleteClockConfirmed(activity,dialog);
    }
}
