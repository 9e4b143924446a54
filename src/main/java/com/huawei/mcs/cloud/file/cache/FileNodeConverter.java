/*
 * Static helpers that map server folder records (CatalogInfo) and file records (ContentInfo) to
 * FileNode objects, translate a numeric content type code into a FileNode.Type, and turn a
 * FileNode.Order into a 0/1 flag. Both list builders use getFileNodeType for the type field and
 * differ in which fields they copy.
 */
package com.huawei.mcs.cloud.file.cache;

import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.file.node.FileNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's folder and file descriptions into FileNodes, and maps type codes and orders.
 */
public final class FileNodeConverter {
    private FileNodeConverter() {
    }

    /** The kind of a content type code: 1 picture, 2 audio, 3 video, 5 document, 6 application. */
    public static FileNode.Type getFileNodeType(int type) {
        switch (type) {
            case 1:
                return FileNode.Type.photo;
            case 2:
                return FileNode.Type.audio;
            case 3:
                return FileNode.Type.video;
            case 5:
                return FileNode.Type.document;
            case 6:
                return FileNode.Type.application;
            default:
                // Any code not listed, such as 0 or 4, falls back to all.
                return FileNode.Type.all;
        }
    }

    /** 0: folders are listed before files (name orders); 1: files first (time and size orders). */
    public static int getOrderField(FileNode.Order order) {
        // A null order counts as a name order, so it yields 0.
        if (order == null || order == FileNode.Order.name || order == FileNode.Order.name_desc) {
            return 0;
        }
        return 1;
    }

    public static ArrayList<FileNode> fromCatalogInfos(CatalogInfo[] infos) {
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        // A null array gives an empty list rather than null, so callers can iterate the result
        // directly.
        if (infos == null) {
            return nodes;
        }
        for (CatalogInfo info : infos) {
            FileNode node = new FileNode();
            node.isFile = false;
            node.id = info.catalogID;
            node.name = info.catalogName;
            node.parentID = info.parentCatalogID;
            node.remotePath = info.path;
            node.createTime = info.createTime;
            node.updateTime = info.updateTime;
            node.dirLevel = info.catalogLevel;
            // Only the value 1 marks a fixed folder; 0 or any other number gives false.
            node.isFixed = info.isFixedDir == 1;
            // catalogType goes through the same code table as file types; e.g. 3 gives video.
            node.type = getFileNodeType(info.catalogType);
            nodes.add(node);
        }
        return nodes;
    }

    /** withThumbnails: also take the thumbnail addresses. */
    public static ArrayList<FileNode> fromContentInfos(List<ContentInfo> infos, boolean withThumbnails) {
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        if (infos == null) {
            return nodes;
        }
        for (ContentInfo info : infos) {
            FileNode node = new FileNode();
            node.isFile = true;
            node.id = info.contentID;
            node.name = info.contentName;
            node.parentID = info.parentCatalogId;
            node.size = info.contentSize;
            node.digest = info.digest;
            // The node's creation time is the file's upload time, not its updateTime.
            node.createTime = info.uploadTime;
            node.updateTime = info.updateTime;
            node.suffix = info.contentSuffix;
            node.version = info.fileVersion;
            node.eTag = info.fileEtag;
            node.type = getFileNodeType(info.contentType);
            // Without thumbnails, thumbnailURL and bigThumbURL keep whatever FileNode starts with;
            // midthumbnailURL is not copied in either case.
            if (withThumbnails) {
                node.thumbnailURL = info.thumbnailURL;
                node.bigThumbURL = info.bigthumbnailURL;
            }
            nodes.add(node);
        }
        return nodes;
    }
}
