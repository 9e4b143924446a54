/*
 * Maps the local catalog and content cache tables to FileNode objects, and writes server listings
 * into those tables. Lookups take a remote path, a folder ID ending in a slash, or a content ID,
 * and resolve it through CatalogDao and ContentDao. When nothing is cached they fall back to a
 * bare node. Preset folder IDs are first translated through FolderPresetDb or, failing that, by a
 * blocking POST to the server. Save methods turn CatalogInfo and ContentInfo records into cache
 * models and derive each entry's path from its parent's cached path; sub-catalogs saved before
 * their parent are re-pathed when the parent is saved, but content paths are set only at save
 * time.
 */
package com.huawei.mcs.cloud.file.cache;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.file.db.CatalogDao;
import com.huawei.mcs.cloud.file.db.ContentDao;
import com.huawei.mcs.cloud.file.db.FolderPresetDb;
import com.huawei.mcs.cloud.file.cache.db.model.CatalogCacheModel;
import com.huawei.mcs.cloud.file.cache.db.model.ContentCacheModel;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.file.data.holder.FileHolder;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.JsonParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class CacheDbUtil {

    /**
     * Suffix appended to the user_nduid config value to form the root catalog ID. The static block
     * below replaces this default with hiCloud_userroot_id when that value is non-empty, so the
     * config must be loaded before the class is first touched.
     */
    private static String userRootId = "00019700101000000099";
    static {
        String id = McsConfig.get("hiCloud_userroot_id");
        if (!StringUtil.isNullOrEmpty(id)) {
            userRootId = id;
        }
    }

    /**
     * Shortcut used by queryCatalogByPath; it passes true for the flag.
     */
    public static FileNode getFileNodeByPath(String path) {
        return getFileNodeByRemotePath(path, true);
    }

    /**
     * Resolves one of three input forms. A string starting with "/" is a stored path, looked up in
     * the catalog table and then the content table. A string ending in "/" without a leading slash
     * is a catalog ID. Anything else is a content ID. Returns null for a null context or argument,
     * for an uncached leading-slash path, or for a preset ID that cannot be resolved.
     */
    public static FileNode getFileNodeByRemotePath(String remotePath, boolean bReadFromDB) {

        Logger.d("CacheDbUtil", "getFileNodeByRemotePath,remotePath = " + remotePath);
        if (McsContext.getContext() == null) {
            Logger.e("CacheDbUtil", "getFileNodeByRemotePath, context is null");
            return null;
        }
        if (remotePath == null) {
            Logger.e("CacheDbUtil", "getFileNodeByRemotePath, remotePath is null");
            return null;
        }

        if ("".equals(remotePath)) {
            // The empty string becomes the root catalog ID plus a trailing slash, so it takes the
            // catalog-ID branch below rather than the path branch.
            remotePath = McsConfig.get("user_nduid") + userRootId + "/"; // 网络磁盘根目录
        }
        // The path is tried exactly as given, e.g. "/a/b/", and then as "a/b/", so a row stored
        // without the leading slash still matches.
        if (remotePath.startsWith("/")) {
            // /xxx/yyy/zzz or /
            FileNode node = getFileNodeFromDbByPath(remotePath);
            if (node == null) {
                node = getFileNodeFromDbByPath(remotePath.substring(1)); // 去掉开头的斜杠，再查询一次
            }
            return node;
        }

        // Catalog-ID form: the trailing slash is stripped, e.g. "123/" becomes "123".
        if (!remotePath.startsWith("/") && remotePath.endsWith("/")) {

            String presetId = remotePath.substring(0, remotePath.length() - 1); // 去掉末尾的斜杠
            // 如果是预制Id，需要根据预制ID去查询真实的catalogId
            String catalogId = presetId;
            // The test is contains() on the raw config string, so an ID counts as preset whenever
            // it appears anywhere inside that value.
            if (!TextUtils.isEmpty(McsConfig.get("hiCloud_Folder_Preset_ID")) &&
                    McsConfig.get("hiCloud_Folder_Preset_ID").contains(presetId)) {
                // A mapping stored earlier by fetchCatalogIdFromServer is reused. Only when none
                // exists is the server queried, which blocks the calling thread on network I/O.
                catalogId = FolderPresetDb.queryCatalogIdByPresetId(McsContext.getContext(), presetId);
                Logger.d("CacheDbUtil", "queryCatalogIdByPresetId from db, catalogId = " + catalogId);
                // A non-empty ID from the preset table is used as it is.
                if (TextUtils.isEmpty(catalogId) == false) {
                    // 如果已经在本地新建了文件夹
                } else {
                    catalogId = fetchCatalogIdFromServer(presetId);
                    Logger.d("CacheDbUtil", "getCatalogInfos from server, catalogId = " + catalogId);
                    // A failed server lookup ends the whole call with null instead of falling back
                    // to the preset ID.
                    if (TextUtils.isEmpty(catalogId)) {
                        return null;
                    }
                }
            }

            // Non-preset IDs arrive here with catalogId equal to the stripped input.
            CatalogCacheModel catalogCacheModel = CatalogDao.queryById(McsContext.getContext(), catalogId);
            // An uncached ID still yields a node carrying only the ID with isFile false, so
            // callers get a folder node even before any listing for it has been saved.
            if (catalogCacheModel == null) {
                FileNode node = new FileNode();
                node.id = catalogId;
                // 没有缓存数据时，按文件夹处理
                node.isFile = false;
                return node;
            } else {
                return catalogToFileNode(catalogCacheModel);
            }

        }

        // Content-ID form: the same pattern as catalogs, but the bare fallback node is a file.
        ContentCacheModel contentCacheModel = ContentDao.queryById(McsContext.getContext(), remotePath);
        if (contentCacheModel == null) {
            FileNode node = new FileNode();
            node.id = remotePath;
            // 没有缓存数据时，按文件处理
            node.isFile = true;
            return node;
        } else {
            return contentToFileNode(contentCacheModel);
        }
    }

    /**
     * Catalog rows take precedence, so a path present in both tables resolves to the folder. Null
     * means neither table has the path.
     */
    private static FileNode getFileNodeFromDbByPath(String path) {
        CatalogCacheModel catalogCacheModel = CatalogDao.queryByPath(McsContext.getContext(), path);
        if (catalogCacheModel != null) {
            return catalogToFileNode(catalogCacheModel);
        } else {
            ContentCacheModel contentCacheModel = ContentDao.queryByPath(McsContext.getContext(), path);
            if (contentCacheModel != null) {
                return contentToFileNode(contentCacheModel);
            } else {
                return null;
            }
        }
    }

    /**
     * Resolves a preset folder ID to the real catalog ID with a synchronous getCatalogInfos
     * request and records the mapping in FolderPresetDb. Returns null when no account is
     * configured, on a non-200 status, on an empty result, or on any exception, which is printed
     * and swallowed. The connection is disconnected in finally whatever the outcome.
     */
    private static String fetchCatalogIdFromServer(String presetId) {
        Logger.d("CacheDbUtil", "synGetCatalogInfos");
        String ret = null;
        String account = McsConfig.get("user_account");
        if (TextUtils.isEmpty(account)) {
            return ret;
        }
        // 同步获取数据
        HttpURLConnection connection = null;
        try {
            // The endpoint is the addr_rif config value with the service path appended directly,
            // so that value has to end with a slash.
            URL urlQuery = new URL(McsConfig.get("addr_rif") + "richlifeApp/devapp/saes_nd.ICatalog");
            connection = (HttpURLConnection) urlQuery.openConnection();
            connection.setConnectTimeout(10000);// 设置连接的超时时间
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");
            connection.addRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;");
            connection.addRequestProperty("Accept-Charset", "UTF-8");
            connection.addRequestProperty("Connection", "keep-alive");
            connection.addRequestProperty("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"));
            if (!StringUtil.isNullOrEmpty(McsConfig.get("AppChannel")))
                connection.addRequestProperty("x-huawei-channelSrc", McsConfig.get("AppChannel"));
            // Compression is advertised unless Mcs_GZip_Response is configured false. The reading
            // code below decodes whichever of gzip or deflate the server picks.
            if (McsConfig.getObjectConvert("Mcs_GZip_Response", true))
                connection.addRequestProperty("Accept-Encoding", "gzip,deflate");
            connection.addRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            connection.addRequestProperty("Authorization", McsConfig.get("user_author_key"));

            // Both the preset ID and the account are HTML-escaped before insertion, so characters
            // such as & or < cannot break the XML body.
            StringBuffer bodyBuffer = new StringBuffer()
                    .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                    .append("<getCatalogInfos>").append("<getCatalogInfosReq>")
                    .append("<ctlgID>").append(TextUtils.htmlEncode(presetId)).append("</ctlgID>")
                    .append("<account>").append(TextUtils.htmlEncode(account)).append("</account>")
                    .append("<pageToken><order>0</order><orderField>0</orderField><startRange>1</startRange><endRange>-1</endRange></pageToken>")
                    .append("</getCatalogInfosReq>").append("</getCatalogInfos>");

            // Writing and closing the body sends the request; getResponseCode then waits for the
            // reply.
            connection.getOutputStream().write(bodyBuffer.toString().getBytes("UTF-8"));
            connection.getOutputStream().flush();
            connection.getOutputStream().close();

            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len = 0;
                try {
                    // The stream is wrapped to match the Content-Encoding header, compared
                    // case-insensitively. Any other or missing encoding is read raw.
                    String encoding = connection.getContentEncoding();
                    if ("gzip".equalsIgnoreCase(encoding)) {
                        in = new GZIPInputStream(in);
                    } else if ("deflate".equalsIgnoreCase(encoding)) {
                        in = new InflaterInputStream(in);
                    }
                    // Copies in 1024-byte chunks until read returns -1. The finally closes the
                    // wrapping stream, and with it the connection's input stream.
                    while ((len = in.read(buf)) != -1) {
                        bos.write(buf, 0, len);
                    }
                } finally {
                    in.close();
                }
                String bodyRet = bos.toString("UTF-8");
                bos.close();

                JsonParser subParser = new JsonParser();
                // Every level down to catalogInfos is null-checked, so an unparsable or empty
                // reply leaves ret null.
                FileHolder fileHolder = subParser.parse(FileHolder.class, bodyRet);

                if (fileHolder != null && fileHolder.payload != null
                        && fileHolder.payload.catalogInfos != null && fileHolder.payload.catalogInfos.length > 0) {
                    // Only the first returned catalog is used. Its ID is stored against the preset
                    // ID, so later lookups find it in FolderPresetDb without going to the network.
                    CatalogInfo catalogInfo = fileHolder.payload.catalogInfos[0];
                    FolderPresetDb.insertFolderPreset(McsContext.getContext(), catalogInfo, presetId);
                    ret = catalogInfo.catalogID;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return ret;
    }

    /**
     * Returns the row ID from ContentDao.insert, or -1 when the context or the model is null.
     */
    public static long insertContentCache(ContentCacheModel contentCacheModel) {
        long rowId = -1;
        if (McsContext.getContext() == null) {
            Logger.e("CacheDbUtil", "getFileNodeByRemotePath, context is null");
            return rowId;
        }
        if (contentCacheModel == null) {
            Logger.e("CacheDbUtil", "insertDbCache, fileNode is null");
            return rowId;
        }
        rowId = ContentDao.insert(McsContext.getContext(), contentCacheModel);
        return rowId;
    }

    /**
     * Copies a catalog row into a folder node. isFixed is true only when isFixedDir is 1.
     * isNeedUpdate is assigned only when dirEtag is non-null, and is true when dirEtag differs
     * from cachedDirEtag: dirEtag "7" with cachedDirEtag "5" marks the folder stale, while a null
     * dirEtag leaves the node's default.
     */
    private static FileNode catalogToFileNode(CatalogCacheModel catalogCacheModel) {
        FileNode node = new FileNode();

        node.isFile = false;
        node.isFixed = (catalogCacheModel.isFixedDir == 1);
        if (catalogCacheModel.dirEtag != null) {
            node.isNeedUpdate = !catalogCacheModel.dirEtag.equals(catalogCacheModel.cachedDirEtag);
        }
        node.type = (FileNodeConverter.getFileNodeType(catalogCacheModel.catalogType));
        node.dirLevel = catalogCacheModel.catalogLevel;
        node.name = catalogCacheModel.catalogName;
        node.createTime = catalogCacheModel.createTime;
        node.updateTime = catalogCacheModel.updateTime;
        node.remotePath = catalogCacheModel.path;
        node.id = catalogCacheModel.catalogId;
        node.parentID = catalogCacheModel.parentCatalogId;
        return node;
    }

    /**
     * Copies a content row into a file node. uploadTime becomes the node's createTime. A null
     * fileVersion becomes 0; any other value is parsed with Long.valueOf, which throws
     * NumberFormatException on a non-numeric string.
     */
    private static FileNode contentToFileNode(ContentCacheModel contentCacheModel) {
        FileNode node = new FileNode();

        node.isFile = true;
        node.type = (FileNodeConverter.getFileNodeType(contentCacheModel.contentType));
        node.name = contentCacheModel.contentName;
        node.createTime = contentCacheModel.uploadTime;
        node.updateTime = contentCacheModel.updateTime;
        node.size = contentCacheModel.contentSize;
        node.digest = contentCacheModel.digest;
        node.remotePath = contentCacheModel.path;
        node.thumbnailURL = contentCacheModel.thumbnailUrl;
        node.bigThumbURL = contentCacheModel.bigThumbnailUrl;
        node.version = contentCacheModel.fileVersion == null ? 0 : Long.valueOf(contentCacheModel.fileVersion);

        node.id = contentCacheModel.contentId;
        node.parentID = contentCacheModel.parentCatalogId;
        return node;
    }

    /**
     * Resolves each path independently. The result keeps the input's order and length, with null
     * wherever a path did not resolve; a null array returns null.
     */
    public static FileNode[] getFileNodeList(String[] remotePaths) {
        if (remotePaths == null) {
            Logger.e("CacheDbUtil", "getFileNodeListByPath, path is null");
            return null;
        }
        FileNode[] fileNodes = new FileNode[remotePaths.length];
        for (int i = 0; i < remotePaths.length; ++i) {
            final  String remotePath = remotePaths[i];
            fileNodes[i] = getFileNodeByRemotePath(remotePath, true);
        }
        return fileNodes;
    }

    /**
     * Lists a folder's children from the cache. catalogId is resolved through queryCatalogByPath,
     * so any form getFileNodeByRemotePath accepts works, and an uncached folder returns null.
     * endRange 0 returns every child. Otherwise startRange and endRange are 1-based inclusive
     * positions over one combined list, with sub-catalogs before contents when the order field is
     * 0 and after them otherwise.
     */
    public static FileNode[] getFileNodeListByRange(String catalogId, int startRange, int endRange,
                                                    FileNode.Order order) {
        int orderField = FileNodeConverter.getOrderField(order);
        if (McsContext.getContext() == null) {
            Logger.e("CacheDbUtil", "getFileNodeListByPath, context is null");
            return null;
        }
        CatalogCacheModel catalogCacheModel = queryCatalogByPath(McsContext.getContext(), catalogId);
        if (catalogCacheModel != null && catalogCacheModel.catalogId != null) {
            List<CatalogCacheModel> catalogList = new ArrayList<>();
            List<ContentCacheModel> contentList = new ArrayList<>();

            List<FileNode> fileNodeList = new ArrayList<>();
            // Unpaged: both tables are read in full, and orderField decides only which list is
            // appended first.
            if (endRange == 0) {
                if (orderField == 0) {
                    catalogList = CatalogDao.queryCatalogsInFolder(McsContext.getContext(), catalogCacheModel.catalogId, order);
                    contentList = ContentDao.queryContentsInFolder(McsContext.getContext(), catalogCacheModel.catalogId, order);
                    if (catalogList != null) {

                        for (CatalogCacheModel catalog : catalogList) {
                            fileNodeList.add(catalogToFileNode(catalog));
                        }
                    }
                    if (contentList != null) {

                        for (ContentCacheModel content : contentList) {
                            fileNodeList.add(contentToFileNode(content));
                        }
                    }

                } else {
                    contentList = ContentDao.queryContentsInFolder(McsContext.getContext(), catalogCacheModel.catalogId, order);
                    catalogList = CatalogDao.queryCatalogsInFolder(McsContext.getContext(), catalogCacheModel.catalogId, order);

                    if (contentList != null) {
                        for (ContentCacheModel content : contentList) {
                            fileNodeList.add(contentToFileNode(content));
                        }
                    }
                    if (catalogList != null) {
                        for (CatalogCacheModel catalog : catalogList) {
                            fileNodeList.add(catalogToFileNode(catalog));
                        }
                    }
                }
            } else {
                // Converts 1-based inclusive bounds to offset and limit, e.g. startRange 11 and
                // endRange 20 give limit 10 and offset 10.
                int limit = endRange - startRange + 1;
                int offset = startRange - 1;

                // Catalogs first. If the page starts among the catalogs and they run out, contents
                // fill the remainder from offset 0. With 15 catalogs and positions 11 to 20,
                // catalogs 11 to 15 come back and 5 contents follow.
                if (orderField == 0) {
                    catalogList = CatalogDao.queryCatalogsInFolderByRange(McsContext.getContext(), catalogCacheModel.catalogId,
                            offset, limit, order);
                    if (catalogList != null && !catalogList.isEmpty()) {
                        if (catalogList.size() < limit) {
                            contentList = ContentDao.queryContentsInFolderByRange(McsContext.getContext(),
                                    catalogCacheModel.catalogId, 0, limit - catalogList.size(), order);
                        }
                    } else {
                        // An empty catalog page means every catalog lies before the offset, so the
                        // content offset is shifted back by their count. With 4 catalogs and
                        // offset 10, contents start at 10 - 4 = 6.
                        int catalogCount = CatalogDao.getCatalogCountInFolder(McsContext.getContext(),
                                catalogCacheModel.catalogId);
                        int contentOffset = offset - catalogCount;
                        contentList = ContentDao.queryContentsInFolderByRange(McsContext.getContext(),
                                catalogCacheModel.catalogId, contentOffset, limit, order);
                    }
                    if (catalogList != null) {
                        for (CatalogCacheModel catalog : catalogList) {
                            fileNodeList.add(catalogToFileNode(catalog));
                        }
                    }
                    if (contentList != null) {
                        for (ContentCacheModel content : contentList) {
                            fileNodeList.add(contentToFileNode(content));
                        }
                    }
                } else {
                    // Mirror of the branch above: contents first, catalogs filling in after them,
                    // and the catalog offset shifted back by the content count when the page lies
                    // wholly past the contents.
                    contentList = ContentDao.queryContentsInFolderByRange(McsContext.getContext(), catalogCacheModel.catalogId,
                            offset, limit, order);
                    if (contentList != null && !contentList.isEmpty()) {
                        if (contentList.size() < limit) {
                            catalogList = CatalogDao.queryCatalogsInFolderByRange(McsContext.getContext(),
                                    catalogCacheModel.catalogId, 0, limit - contentList.size(), order);
                        }
                    } else {
                        int contentCount = ContentDao.getContentCountInFolder(McsContext.getContext(),
                                catalogCacheModel.catalogId);
                        int catalogOffset = offset - contentCount;
                        catalogList = CatalogDao.queryCatalogsInFolderByRange(McsContext.getContext(),
                                catalogCacheModel.catalogId, catalogOffset, limit, order);
                    }
                    if (contentList != null) {
                        for (ContentCacheModel content : contentList) {
                            fileNodeList.add(contentToFileNode(content));
                        }
                    }
                    if (catalogList != null) {
                        for (CatalogCacheModel catalog : catalogList) {
                            fileNodeList.add(catalogToFileNode(catalog));
                        }
                    }

                }
            }
            return fileNodeList.toArray(new FileNode[fileNodeList.size()]);
        } else {
            Logger.e("CacheDbUtil", "getFileNodeListByPath, no catalogPath, catalogPath = " + catalogId);
            return null;
        }

    }

    /**
     * Turns any path, catalog ID or content ID accepted by getFileNodeByPath into a catalog row.
     * The node's ID is preferred, then its remotePath. Returns null when there is no node, when
     * the node has neither value, or when the ID names no cached catalog, as happens for a content
     * ID.
     */
    public static CatalogCacheModel queryCatalogByPath(Context mcsContext, String path) {
        CatalogCacheModel catalogCacheModel = null;
        FileNode catalogFileNode = getFileNodeByPath(path);
        if (catalogFileNode != null) {
            if (!StringUtil.isNullOrEmpty(catalogFileNode.id)) { // 要么id
                catalogCacheModel = CatalogDao.queryById(mcsContext, catalogFileNode.id);
            } else if (!StringUtil.isNullOrEmpty(catalogFileNode.remotePath)) { // 要么remotePath
                catalogCacheModel = CatalogDao.queryByPath(mcsContext, catalogFileNode.remotePath);
            }
        }
        return catalogCacheModel;
    }


    /**
     * Applies a server content listing to the cache: moved or tombstoned entries are deleted by
     * ID, and the rest are inserted or updated. With isJustName false the stored name is
     * contentName + "." + contentSuffix, so "a" and "jpg" give "a.jpg"; the lowercase search name
     * is always built from contentName alone.
     */
    public static void saveContentList(List<ContentInfo> contentInfoList, String account,
                                       String presetId, boolean isJustName) {
        for (ContentInfo contentInfo : contentInfoList) {
            // Moved and tombstoned entries are handled alike: both remove the row by contentID.
            if (contentInfo.moved == 1) {
                ContentDao.deleteById(McsContext.getContext(), contentInfo.contentID);
            } else if (contentInfo.tombstoned == 1) {
                ContentDao.deleteById(McsContext.getContext(), contentInfo.contentID);
            } else {

                ContentCacheModel contentCacheModel = new ContentCacheModel();
                contentCacheModel.contentId = (contentInfo.contentID);
                if (isJustName) {
                    contentCacheModel.contentName = (contentInfo.contentName);
                    contentCacheModel.contentType = (CommonUtil.getFileType(contentInfo.contentName));
                } else {
                    contentCacheModel.contentName = (contentInfo.contentName + "." + contentInfo.contentSuffix);
                    contentCacheModel.contentType = (CommonUtil
                            .getFileType(contentInfo.contentName + "." + contentInfo.contentSuffix));
                }
                contentCacheModel.contentSize = (contentInfo.contentSize);
                contentCacheModel.lowerCaseName = (contentInfo.contentName.toLowerCase());
                contentCacheModel.digest = (contentInfo.digest);
                contentCacheModel.fileEtag = (String.valueOf(contentInfo.fileEtag));
                contentCacheModel.fileVersion = (String.valueOf(contentInfo.fileVersion));
                contentCacheModel.parentCatalogId = (contentInfo.parentCatalogId);

                // 生成path
                if (contentCacheModel.parentCatalogId.equals(McsConfig.getObject("user_nduid") + userRootId)) {
                    contentCacheModel.path = ("/" + contentCacheModel.contentName);
                } else {
                    CatalogCacheModel parentCacheModel = CatalogDao.queryById(McsContext.getContext(),
                            contentInfo.parentCatalogId);
                    if (parentCacheModel != null && !StringUtil.isNullOrEmpty(parentCacheModel.path)) {
                        contentCacheModel.path = (parentCacheModel.path + contentCacheModel.contentName);
                    } else {
                        contentCacheModel.path = (""); // 无父目录信息
                    }
                }
                contentCacheModel.thumbnailUrl = (contentInfo.thumbnailURL);
                contentCacheModel.bigThumbnailUrl = (contentInfo.bigthumbnailURL);
                contentCacheModel.updateTime = (contentInfo.updateTime);
                contentCacheModel.uploadTime = (contentInfo.uploadTime);
                ContentDao.insertOrUpdate(McsContext.getContext(), contentCacheModel);
            }
        }

    }

    /**
     * Inserts or updates each record as given, with no deletion for moved or tombstoned entries,
     * no suffix handling and no root rule. A file in the root gets a path only if the root row is
     * cached with path "/". A null array is ignored; a null contentName in any element throws at
     * toLowerCase.
     */
    public static void saveContentInfos(ContentInfo[] contentInfoList) {

        if (contentInfoList == null) {
            return;
        }
        for (ContentInfo contentInfo : contentInfoList) {
            ContentCacheModel contentCacheModel = new ContentCacheModel();
            contentCacheModel.contentId = (contentInfo.contentID);
            contentCacheModel.contentName = (contentInfo.contentName);
            contentCacheModel.lowerCaseName = (contentInfo.contentName.toLowerCase());
            contentCacheModel.contentSize = (contentInfo.contentSize);
            contentCacheModel.contentType = (CommonUtil.getFileType(contentInfo.contentName));
            contentCacheModel.digest = (contentInfo.digest);
            contentCacheModel.fileEtag = (String.valueOf(contentInfo.fileEtag));
            contentCacheModel.fileVersion = (String.valueOf(contentInfo.fileVersion));
            contentCacheModel.parentCatalogId = (contentInfo.parentCatalogId);

            contentCacheModel.thumbnailUrl = (contentInfo.thumbnailURL);
            contentCacheModel.bigThumbnailUrl = (contentInfo.bigthumbnailURL);
            contentCacheModel.updateTime = (contentInfo.updateTime);
            contentCacheModel.uploadTime = (contentInfo.uploadTime);

            CatalogCacheModel parentCacheModel = CatalogDao.queryById(McsContext.getContext(),
                    contentInfo.parentCatalogId);
            if (parentCacheModel!=null && !StringUtil.isNullOrEmpty(parentCacheModel.path)){
                contentCacheModel.path=(parentCacheModel.path + contentCacheModel.contentName);// 生成path

            }else {
                contentCacheModel.path=("");
            }
            ContentDao.insertOrUpdate(McsContext.getContext(), contentCacheModel);
        }

    }

    /**
     * Applies a server catalog listing. Moved or tombstoned folders are deleted by ID; the others
     * are written with a path derived from the parent and with an etag pair used for staleness. A
     * non-empty syncToken is put on every written folder; an empty one leaves the field unset on
     * the new model.
     */
    public static void saveCatalogList(List<CatalogInfo> catalogInfoList, String account,
                                       String presetId, String syncToken, long localUpdateTime) {
        for (CatalogInfo catalogInfo : catalogInfoList) {
            if (catalogInfo.moved == 1) {
                // 需要删除
                CatalogDao.deleteById(McsContext.getContext(), catalogInfo.catalogID);
            } else if (catalogInfo.tombstoned == 1) {
                // 需要删除
                CatalogDao.deleteById(McsContext.getContext(), catalogInfo.catalogID);
            } else {

                CatalogCacheModel catalogCacheModel = new CatalogCacheModel();
                catalogCacheModel.catalogId = catalogInfo.catalogID;
                catalogCacheModel.catalogLevel = catalogInfo.catalogLevel;
                catalogCacheModel.catalogName = catalogInfo.catalogName;
                catalogCacheModel.lowerCaseName = catalogInfo.catalogName.toLowerCase();
                catalogCacheModel.catalogType = catalogInfo.catalogType;
                catalogCacheModel.dirEtag = String.valueOf(catalogInfo.dirEtag);
                if (!StringUtil.isNullOrEmpty(syncToken)) {
                    catalogCacheModel.syncToken = syncToken;
                }
                catalogCacheModel.isFixedDir = catalogInfo.isFixedDir;
                catalogCacheModel.updateTime = catalogInfo.updateTime;
                catalogCacheModel.createTime = catalogInfo.createTime;
                catalogCacheModel.localUpdateTime = String.valueOf(localUpdateTime);
                catalogCacheModel.parentCatalogId = catalogInfo.parentCatalogID;
                // The root catalog always gets "/". Any other folder gets its parent's path + name
                // + "/", e.g. parent "/docs/" and name "a" give "/docs/a/".
                if (catalogInfo.catalogID.equals(McsConfig.get("user_nduid") + userRootId)) {
                    // 根目录
                    catalogCacheModel.path = "/";
                } else {
                    CatalogCacheModel parentModel = CatalogDao.queryById(McsContext.getContext(),
                            catalogInfo.parentCatalogID);
                    if (parentModel != null && !StringUtil.isNullOrEmpty(parentModel.path)) {
                        // 已经存在缓存数据
                        catalogCacheModel.path = parentModel.path + catalogInfo.catalogName + "/";
                    } else {
                        // 无父目录信息
                        catalogCacheModel.path = "";
                    }
                }
                // cachedDirEtag keeps the etag the cache held before this save, so a changed
                // dirEtag makes catalogToFileNode report isNeedUpdate. With a stored "5" and a
                // server "7", the row gets dirEtag "7" and cachedDirEtag "5". A first-time folder
                // gets matching values and is not flagged.
                CatalogCacheModel dbModel = CatalogDao.queryById(McsContext.getContext(), catalogInfo.catalogID);
                if (dbModel != null) {
                    catalogCacheModel.cachedDirEtag = dbModel.dirEtag;
                } else {
                    catalogCacheModel.cachedDirEtag = String.valueOf(catalogInfo.dirEtag);
                }

                // After the write, cached descendant catalogs are re-pathed, so sub-folders saved
                // before this one gain correct paths now.
                CatalogDao.insertOrUpdate(McsContext.getContext(), catalogCacheModel);
                // 更新子目录的已经更新过的缓存数据
                updateChildPaths(catalogCacheModel.catalogId, catalogCacheModel.path);
            }
        }

    }

    /**
     * Depth-first rewrite of every cached descendant catalog's path under catalogId, each set to
     * its parent's new path plus name and "/". Content rows are not touched. Recursion depth
     * equals folder depth.
     */
    public static void updateChildPaths(String catalogId, String path) {
        List<CatalogCacheModel> childList = CatalogDao.querySubCatalogs(McsContext.getContext(),
                catalogId);
        if (childList != null) {
            for (CatalogCacheModel child : childList) {
                String temp;
                // Keeps the root's path as "/" if the root ID is listed as a child of some
                // catalog.
                if (child.catalogId.equals(McsConfig.get("user_nduid") + userRootId)) {
                    temp = "/";
                } else {
                    temp = path + child.catalogName + "/";
                }
                CatalogDao.updatePath(McsContext.getContext(), child.catalogId, temp);
                updateChildPaths(child.catalogId, temp);
            }
        }
    }

    /**
     * Like saveCatalogList, but with no moved or tombstoned deletion, no root path rule and no
     * sync token. The path is empty whenever the parent is not cached or has no path.
     */
    public static void saveCatalogInfos(CatalogInfo[] catalogInfoList, long localUpdateTime) {

        if (catalogInfoList == null) {
            return;
        }
        for (CatalogInfo catalogInfo : catalogInfoList) {
            CatalogCacheModel catalogCacheModel = new CatalogCacheModel();
            catalogCacheModel.catalogId = catalogInfo.catalogID;
            catalogCacheModel.catalogLevel = catalogInfo.catalogLevel;
            catalogCacheModel.catalogName = catalogInfo.catalogName;
            catalogCacheModel.lowerCaseName = catalogInfo.catalogName.toLowerCase();
            catalogCacheModel.catalogType = catalogInfo.catalogType;
            catalogCacheModel.dirEtag = String.valueOf(catalogInfo.dirEtag);
            catalogCacheModel.isFixedDir = catalogInfo.isFixedDir;
            catalogCacheModel.updateTime = catalogInfo.updateTime;
            catalogCacheModel.createTime = catalogInfo.createTime;
            catalogCacheModel.localUpdateTime = String.valueOf(localUpdateTime);
            catalogCacheModel.parentCatalogId = catalogInfo.parentCatalogID;

            CatalogCacheModel parentCacheModel = CatalogDao.queryById(McsContext.getContext(),
                    catalogInfo.parentCatalogID);
            if (parentCacheModel != null && !StringUtil.isNullOrEmpty(parentCacheModel.path)) {
                catalogCacheModel.path = parentCacheModel.path + catalogInfo.catalogName + "/"; // 生成path
            } else {
                catalogCacheModel.path = "";
            }

            // Read before insertOrUpdate overwrites the row, so the previous dirEtag is still
            // available to carry into cachedDirEtag.
            CatalogCacheModel dbModel = CatalogDao.queryById(McsContext.getContext(), catalogInfo.catalogID);
            if (dbModel != null) {
                catalogCacheModel.cachedDirEtag = dbModel.dirEtag;
            } else {
                catalogCacheModel.cachedDirEtag = String.valueOf(catalogInfo.dirEtag);
            }
            CatalogDao.insertOrUpdate(McsContext.getContext(), catalogCacheModel);
            // 更新子目录的已经更新过的缓存数据
            updateChildPaths(catalogCacheModel.catalogId, catalogCacheModel.path);
        }

    }

    /**
     * Returns the stored localUpdateTime of a cached catalog. It returns 0 when the context, ID or
     * row is missing or the field is empty; a non-numeric stored value makes Long.parseLong throw
     * NumberFormatException.
     */
    public static long getLocalUpdateTime(String catalogID) {
        if (McsContext.getContext() == null) {
            Logger.e("CacheDbUtil", "getLocalUpdateTime, context is null");
            return 0;
        }
        if (catalogID == null) {
            Logger.e("CacheDbUtil", "getLocalUpdateTime, catalogID is null");
            return 0;
        }
        CatalogCacheModel folderViewFolderCacheModel = CatalogDao.queryById(McsContext.getContext(),
                catalogID);
        if (folderViewFolderCacheModel == null) {
            Logger.e("CacheDbUtil", "folderViewFolderCacheModel is null");
            return 0;
        }
        String localUpdateTime = folderViewFolderCacheModel.localUpdateTime;
        if (StringUtil.isNullOrEmpty(localUpdateTime)) {
            Logger.e("CacheDbUtil", "localUpdateTime is null or empty");
            return 0;
        }
        return Long.parseLong(localUpdateTime);
    }

    /**
     * Stores the token as its decimal string through updateCatalogSyncToken; a null context or ID
     * is logged and ignored.
     */
    public static void setCatalogSyncToken(String catalogID, long syncToken) {
        if (McsContext.getContext() == null) {
            Logger.e("CacheDbUtil", "getCatalogSycnToken, context is null");
            return;
        }
        if (catalogID == null) {
            Logger.e("CacheDbUtil", "getCatalogSycnToken, catalogID is null");
            return;
        }
        CatalogDao.updateCatalogSyncToken(McsContext.getContext(), catalogID,
                String.valueOf(syncToken));
    }

    /**
     * Reverse of setCatalogSyncToken: parses the stored string back to a long. It returns 0 for a
     * missing context, ID, row or token, and a non-numeric value throws NumberFormatException.
     */
    public static long getCatalogSyncToken(String catalogID) {
        if (McsContext.getContext() == null) {
            Logger.e("CacheDbUtil", "getCatalogSycnToken, context is null");
            return 0;
        }
        if (catalogID == null) {
            Logger.e("CacheDbUtil", "getCatalogSycnToken, catalogID is null");
            return 0;
        }
        CatalogCacheModel folderViewFolderCacheModel = CatalogDao.queryById(McsContext.getContext(),
                catalogID);
        if (folderViewFolderCacheModel == null) {
            Logger.e("CacheDbUtil", "folderViewFolderCacheModel is null");
            return 0;
        }
        String syncToken = folderViewFolderCacheModel.syncToken;
        if (StringUtil.isNullOrEmpty(syncToken)) {
            Logger.e("CacheDbUtil", "syncToken is null or empty");
            return 0;
        }
        return Long.parseLong(syncToken);
    }

    /**
     * Same guards as setCatalogSyncToken, but it delegates to CatalogDao.saveCatalogSyncToken and
     * takes the token before the ID.
     */
    public static void saveCatalogSyncToken(long syncToken, String catalogID) {
        if (McsContext.getContext() == null) {
            Logger.e("CacheDbUtil", "saveCatalogSycnToken, context is null");
            return;
        }
        if (catalogID == null) {
            Logger.e("CacheDbUtil", "saveCatalogSycnToken, catalogID is null");
            return;
        }
        CatalogDao.saveCatalogSyncToken(McsContext.getContext(), catalogID,
                String.valueOf(syncToken));
    }

}
