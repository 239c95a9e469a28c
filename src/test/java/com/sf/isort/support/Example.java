package com.sf.isort.support;

import com.sf.isort.support.utils.UIUtils;
import com.sf.isort.support.utils.WaybillUtils;
import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * The library's one example: a window that shows the waybill numbers of the raw scans given on
 * the command line through UIUtils dialogs.
 */
public class Example extends Application {

    @Override
    public void start(Stage stage) {
        StringBuilder numbers = new StringBuilder();
        for (String raw : getParameters().getRaw()) {
            // A scan with no readable number is shown with the error waybill number instead.
            numbers.append(raw).append(" -> ").append(WaybillUtils.getWaybillNo(raw)).append('\n');
        }
        stage.setTitle("isort-support example");
        stage.setScene(new Scene(new StackPane(new Label(numbers.toString())), 640, 360));
        stage.show();

        // The alert closes itself after 3000 ms; the dialog below stays until its button exits the
        // platform.
        UIUtils.showAlert(stage, "运单号", numbers.toString(), 3000);
        UIUtils.showDialogWithSingleAction(stage, false, "运单号", numbers.toString(), "退出", event -> Platform.exit());
    }

    public static void main(String[] args) {
        launch(args);
    }
}
