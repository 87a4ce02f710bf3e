package com.ixranor.music.app.schoolarea.download.management;

/**
 * 资源池中的一项资源（ResourcesManagementPond 的资源表按类型和地址存放）
 */
final class ResourcesModel {
}
