package model;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * Each createImage call allocates an SWT image. dispose must release all four, or the images leak.
 */
public class SignalSelectionLabelProvider implements ILabelProvider {

    private Image signalImage;
    private Image signalInputImage;
    private Image conflictImage;
    private Image containerImage;
    
    public SignalSelectionLabelProvider() {
        URL imageUrl = getClass().getResource("/icons/signal.gif");
        signalImage = ImageDescriptor.createFromURL(imageUrl).createImage();
        imageUrl = getClass().getResource("/icons/conflict.gif");
        conflictImage = ImageDescriptor.createFromURL(imageUrl).createImage();
        imageUrl = getClass().getResource("/icons/container_obj.gif");
        containerImage = ImageDescriptor.createFromURL(imageUrl).createImage();
        imageUrl = getClass().getResource("/icons/signalInput.png");
        signalInputImage = ImageDescriptor.createFromURL(imageUrl).createImage();
    }
    
    @Override
    public Image getImage(Object element) {
        Image image = null;
        if (element instanceof PeripheralNode) {
            image = containerImage;
        }
        else if (element instanceof SignalNode) {
            SignalNode signalNode = (SignalNode)element;
            // The conflict icon takes priority over the input-tap icon. Elements that are neither
            // node type get no image.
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
        // Every element must be a TreeNode, or the cast throws.
        return ((TreeNode) element).getName();
    }

    /**
     * Listeners are not kept, so changed labels, such as new conflict icons, only show after the
     * viewer refreshes.
     */
    @Override
    public void addListener(ILabelProviderListener listener) {
    }

    @Override
    public void dispose() {
        signalImage.dispose();
        signalInputImage.dispose();
        conflictImage.dispose();
        containerImage.dispose();
    }

    @Override
    public boolean isLabelProperty(Object element, String property) {
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener listener) {
    }

}
