/*
 * Builds JFoenix dialogs on a given Stage: timed or manual text alerts, a spinner overlay used as
 * a progress indicator, one- and two-button confirmation dialogs, and a dialog with a custom body
 * and a close icon. Each method creates a fresh JFXAlert owned by the stage, fills a
 * JFXDialogLayout or pane, and shows it, and no state is shared between calls. Only the text
 * alerts move themselves onto the FX thread, and timed alerts rely on GTimer to schedule their
 * closing.
 */
package com.sf.isort.support.utils;

import com.jfoenix.controls.JFXAlert;
import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXDialogLayout;
import com.jfoenix.controls.JFXSpinner;
import com.jfoenix.utils.JFXUtilities;
import com.sf.isort.support.timer.GTimer;

import java.util.TimerTask;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.DialogEvent;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class UIUtils {

    /**
     * 需要手动关闭的alert
     */
    public static void showAlert(Stage stage, String title, String message) {
        // A duration of -1 fails the greater-than-zero test in the four-argument overload, so no
        // timer is set and the alert stays open until the user closes it.
        showAlert(stage, title, message, -1);
    }

    public static void showAlert(Stage stage, String message) {
        showAlert(stage, "提示", message);
    }

    public static void showAlert(Stage stage, String message, long alertDuration) {
        showAlert(stage, "提示", message, alertDuration);
    }

    /**
     * 可自动关闭的alert
     * @param alertDuration 显示时长
     */
    public static void showAlert(Stage stage, String title, String message, long alertDuration) {
        // All dialog building runs inside runInFX, so this method may be called from a non-FX
        // thread. The other methods here build their dialogs directly on the calling thread.
        JFXUtilities.runInFX(() -> {
            JFXAlert alert = new JFXAlert(stage);
            alert.initModality(Modality.APPLICATION_MODAL);

            JFXDialogLayout layout = new JFXDialogLayout();

            layout.setHeading(new Text(title));

            Text body = new Text(message);
            body.setLineSpacing(8);
            layout.setBody(body);

            alert.setContent(layout);


            alert.show();
            // Zero or any negative duration leaves the alert open. A positive value is passed
            // unchanged to GTimer as the delay before the close.
            if (alertDuration > 0) {
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // The user may already have closed the alert before the timer fires, so
                        // only a showing alert is closed, on the FX thread.
                        JFXUtilities.runInFX(() -> {
                            if (alert.isShowing()) {
                                alert.close();
                            }
                        });
                    }
                };
                // The task runs on the GTimer thread and hands the close to the FX thread.
                GTimer.getInstance().setTimerTask(task, alertDuration);
            }
        });
    }

    /**
     * 显示进度条，使用alert模拟效果
     */
    public static JFXAlert showProgressDialog(Stage stage, boolean overlayClose) {
        // Black at 40% opacity with 8-pixel rounded corners sits behind the spinner.
        Background loadingBg = new Background(new BackgroundFill(Color.color(0,0,0,0.4), new CornerRadii(8), null));

        StackPane pane = new StackPane();
        pane.setPrefSize(200,200);
        pane.setBackground(loadingBg);
        JFXSpinner spinner = new JFXSpinner();
        spinner.setMaxSize(80, 80);
        pane.getChildren().add(spinner);

        // No modality is set here, unlike the other dialogs. The alert is returned so the caller
        // can close it when its work finishes.
        JFXAlert progressAlert = new JFXAlert(stage);

        progressAlert.setContent(pane);
        // When true, clicking outside the spinner pane closes the progress alert.
        progressAlert.setOverlayClose(overlayClose);
        progressAlert.show();
        return progressAlert;
    }

    /**
     * sureHandler is called without a null check, so it must be non-null. The cancel button only
     * hides the dialog and calls nothing.
     */
    public static void showDialogWithAction(Stage stage, boolean overlayClose, String title, String message, String sureActionName, String cancelActionName, EventHandler<ActionEvent> sureHandler) {
        JFXAlert alert = new JFXAlert(stage);
        alert.initModality(Modality.APPLICATION_MODAL);
        alert.setOverlayClose(overlayClose);
        JFXDialogLayout layout = new JFXDialogLayout();

        layout.setHeading(new Label(title));
        layout.setBody(new Label(message));

        JFXButton closeButton = new JFXButton(sureActionName);
        closeButton.getStyleClass().add("dialog-accept");
        closeButton.setOnAction(event -> {
            // The hide starts before the handler runs, so an exception thrown by the handler does
            // not keep the dialog open.
            alert.hideWithAnimation();
            sureHandler.handle(event);
        });

        JFXButton cancelButton = new JFXButton(cancelActionName);
        cancelButton.getStyleClass().add("dialog-cancel");
        cancelButton.setOnAction(event -> alert.hideWithAnimation());
        // Cancel is passed first, so it comes before the accept button in the action row.
        layout.setActions(cancelButton, closeButton);
        alert.setContent(layout);

        alert.show();
    }

    /**
     * Follows the same flow as showDialogWithAction but with a single accept button. The handler
     * must be non-null because it is called without a check.
     */
    public static void showDialogWithSingleAction(Stage stage, boolean overlayClose, String title, String message, String actionName, EventHandler<ActionEvent> handler) {
        JFXAlert alert = new JFXAlert(stage);
        alert.initModality(Modality.APPLICATION_MODAL);
        alert.setOverlayClose(overlayClose);

        JFXDialogLayout layout = new JFXDialogLayout();

        layout.setHeading(new Label(title));
        layout.setBody(new Label(message));

        JFXButton button = new JFXButton(actionName);
        button.getStyleClass().add("dialog-accept");
        button.setOnAction(event -> {
            alert.hideWithAnimation();
            handler.handle(event);
        });

        layout.setActions(button);

        alert.setContent(layout);
        alert.show();
    }

    public static void showDialog(Stage stage, String title, Node body) {
        showDialog(stage, title, body, null);
    }

    public static void showDialog(Stage stage, String title, Node body, EventHandler<DialogEvent> closeHandler) {
        JFXAlert alert = new JFXAlert(stage);
        alert.initModality(Modality.APPLICATION_MODAL);
        JFXDialogLayout layout = new JFXDialogLayout();

        AnchorPane pane = new AnchorPane();
        Label titleLabel = new Label(title);
        // The close icon is loaded from /image/close.png on the classpath and scaled to fit 24x24,
        // keeping its ratio and using smooth filtering. If the resource is absent, getResource
        // returns null and this line throws.
        Image closeImage = new Image(UIUtils.class.getResource("/image/close.png").toExternalForm(), 24, 24, true, true);
        ImageView iv = new ImageView(closeImage);
        // Clicking the icon closes the alert at once, without the hide animation the button
        // dialogs use.
        iv.setOnMouseClicked(e -> alert.close());
        pane.getChildren().addAll(titleLabel, iv);
        // The anchors pin the title to the left edge of the heading and the icon to its right
        // edge.
        AnchorPane.setLeftAnchor(titleLabel, 0d);
        AnchorPane.setRightAnchor(iv, 0d);

        layout.setHeading(pane);
        layout.setBody(body);

        // With no handler, the alert keeps its default close-request behaviour.
        if (closeHandler != null) {
            alert.setOnCloseRequest(closeHandler);
        }

        alert.setContent(layout);
        alert.show();
    }

}
