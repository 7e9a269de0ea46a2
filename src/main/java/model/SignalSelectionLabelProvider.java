/*
 * Supplies tree labels and icons. The text comes from each node's getName. The icon depends on the
 * node type and, for signals, on conflict and input-tap state. The four images are created once at
 * construction and belong to this provider until dispose releases them.
 */
package model;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class SignalSelectionLabelProvider implements ILabelProvider {

    private Image signalImage;
    private Image signalInputImage;
    private Image conflictImage;
    private Image containerImage;
    
    public SignalSelectionLabelProvider() {
        // Icons are looked up from the classpath root. Each createImage call allocates an SWT
        // image that dispose must free.
        URL imageUrl = getClass().getResource("/icons/signal.gif");
        ImageDescriptor desc1 = ImageDescriptor.createFromURL(imageUrl);
        signalImage = desc1.createImage();
        imageUrl = getClass().getResource("/icons/conflict.gif");
        ImageDescriptor desc2 = ImageDescriptor.createFromURL(imageUrl);
        conflictImage = desc2.createImage();
        imageUrl = getClass().getResource("/icons/container_obj.gif");
        ImageDescriptor desc3 = ImageDescriptor.createFromURL(imageUrl);
        containerImage = desc3.createImage();
        imageUrl = getClass().getResource("/icons/signalInput.png");
        ImageDescriptor desc4 = ImageDescriptor.createFromURL(imageUrl);
        signalInputImage = desc4.createImage();
    }
    
    @Override
    public Image getImage(Object element) {
        Image image = null;
        // Peripheral nodes get the container icon, and elements that are neither node type get no
        // icon.
        if (element instanceof PeripheralNode) {
            image = containerImage;
        }
        else if (element instanceof SignalNode) {
            SignalNode signalNode = (SignalNode)element;
            // A conflict takes precedence, so a conflicting input-tap signal shows the conflict
            // icon, not the input icon.
            if (signalNode.isConflict()) {
                image = conflictImage;
            }
            else if (signalNode.getSignal().isInputTap()) {
                image = signalInputImage;
            }
            else {
                image =  signalImage;
            }
        }
        return image;
    }

    @Override
    public String getText(Object element) {
        // Every element is cast to TreeNode, so any other element type throws ClassCastException.
        String name = ((TreeNode) element).getName();
        return name;
    }

    /**
     * Listeners are not stored, so this provider never sends label change events.
     */
    @Override
    public void addListener(ILabelProviderListener listener) {
    }

    @Override
    public void dispose() {
        // The images are freed here, so getImage must not be used after dispose.
        signalImage.dispose();
        signalInputImage.dispose();
        conflictImage.dispose();
        containerImage.dispose();
    }

    @Override
    public boolean isLabelProperty(Object element, String property) {
        // Returning false means a property change never forces a label refresh.
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener listener) {
    }

}
