/*
 * Writes motion-photo metadata into an existing XMPMeta tree. It either fills in the camera
 * namespace properties and the container directory from an XmpInfo, or marks the image as no
 * longer a motion photo. The static block registers the three namespace prefixes once, when the
 * class loads, so that prefixed paths such as Container:Directory can be resolved. Both public
 * entry points hand the directory rewrite to the list overload and return the same meta object
 * they were given. They catch XMPException and drop it, so any properties set before a failure
 * stay in the returned tree.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.XMPSchemaRegistry;
import com.adobe.xmp.options.PropertyOptions;

import com.adobe.xmp.XMPException;

import java.util.List;

public class XmpGenerator {

    public static final String TAG = "MDC_XmpGenerator";

    public static XMPSchemaRegistry registry = XMPMetaFactory.getSchemaRegistry();

    static {
        // Runs once at class load. If registration fails, the exception is dropped and the
        // prefixed paths used below may not resolve.
        try {
            registry.registerNamespace("http://ns.google.com/photos/1.0/camera/", "GCamera");
            registry.registerNamespace("http://ns.google.com/photos/1.0/container/", "Container");
            registry.registerNamespace("http://ns.google.com/photos/1.0/container/item/", "Item");
        } catch (XMPException e) {
            String message = "exception   --->   " + e.getMessage();
        }
    }

    /**
     * Sets MotionPhoto to 0 and deletes the version and presentation timestamp, but leaves the
     * trim start and end properties untouched. The directory is then rebuilt from xmpInfo's item
     * list, so xmpInfo must be non-null even though only xmpMeta is checked. A null item list
     * keeps the existing directory.
     */
    public static XMPMeta removeMotionPhotoXmpMeta(XMPMeta xmpMeta, XmpInfo xmpInfo) {
        if (xmpMeta == null) {
            return null;
        }

        try {
            xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhoto", 0);
            xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVersion");
            xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/",
                    "MotionPhotoPresentationTimestampUs");
            xmpMeta = updateXmpMeta(xmpMeta, xmpInfo.getItemList());
        } catch (XMPException e) {
            String message = "removeMotionPhotoXmpMeta exception   --->   " + e.getMessage();
        }
        return xmpMeta;
    }


    /**
     * Writes all five camera properties from xmpInfo, overwriting any existing values, then
     * replaces the directory. Times are written in microseconds exactly as stored, so a
     * presentation timestamp of -1 is written as -1 rather than omitted.
     */
    public static XMPMeta updateXmpMeta(XMPMeta xmpMeta, XmpInfo xmpInfo) {
        if (xmpMeta == null) {
            return null;
        }
        try {
            xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhoto",
                    xmpInfo.getMotionPhoto());
            xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVersion",
                    xmpInfo.getMotionPhotoVersion());
            xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/",
                    "MotionPhotoPresentationTimestampUs",
                    xmpInfo.getMotionPhotoPresentationTimestampUs());
            xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVideoTrimStartUs",
                    xmpInfo.getVideoStartUs());
            xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVideoTrimEndUs",
                    xmpInfo.getVideoEndUs());
            xmpMeta = updateXmpMeta(xmpMeta, xmpInfo.getItemList());
        } catch (XMPException e) {
            String message = "updateXmpMeta exception   --->   " + e.getMessage();
        }
        return xmpMeta;
    }

    /**
     * Rebuilds Container:Directory from itemList. A null list leaves the directory unchanged,
     * while an empty list clears it. Unlike the two public wrappers, this overload lets
     * XMPException reach the caller.
     */
    public static XMPMeta updateXmpMeta(XMPMeta xmpMeta, List<XmpInfo.ContainerItem> itemList)
            throws XMPException {
        if (itemList != null) {
            int oldSize = xmpMeta.countArrayItems("http://ns.google.com/photos/1.0/container/",
                    "Container:Directory");
            // Deletes from the last index down because XMP arrays are 1-based, and deleting from
            // the front would shift the later items. With 3 items it removes index 3, then 2, then
            // 1.
            for (int i = oldSize; i > 0; i--) {
                xmpMeta.deleteArrayItem("http://ns.google.com/photos/1.0/container/",
                        "Container:Directory", i);
            }
            for (int i = 0; i < itemList.size(); i++) {
                XmpInfo.ContainerItem containerItem = itemList.get(i);
                // Appends an empty slot to the ordered array, then turns slot i + 1 into a struct
                // so the Item fields can be set under it. For the first item the path is
                // Container:Directory[1]/Container:Item.
                xmpMeta.appendArrayItem("http://ns.google.com/photos/1.0/container/",
                        "Container:Directory",
                        new PropertyOptions().setArrayOrdered(true), null, null);
                xmpMeta.setArrayItem("http://ns.google.com/photos/1.0/container/",
                        "Container:Directory", i + 1, null,
                        new PropertyOptions().setStruct(true));
                final String container = "Container:Directory[" + (i + 1) + "]/Container:Item";

                xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", container,
                        "http://ns.google.com/photos/1.0/container/item/",
                        "Item:Mime",
                        containerItem.getMimeType());
                xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", container,
                        "http://ns.google.com/photos/1.0/container/item/",
                        "Item:Semantic",
                        containerItem.getSemantic());
                // Length and padding are stored as decimal strings; XmpParser reads them back with
                // Integer.parseInt.
                xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", container,
                        "http://ns.google.com/photos/1.0/container/item/",
                        "Item:Length",
                        String.valueOf(containerItem.getLength()));
                xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", container,
                        "http://ns.google.com/photos/1.0/container/item/",
                        "Item:Padding",
                        String.valueOf(containerItem.getPadding()));
            }
        }
        return xmpMeta;
    }
}
