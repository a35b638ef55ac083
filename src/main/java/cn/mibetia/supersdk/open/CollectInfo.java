/*
 * Holds one role report that the game builds and that is read back through getters. Every field is
 * fixed at construction. The seven-argument constructor passes a fresh empty map to the
 * eight-argument one, so extMap is non-null unless a caller passes null.
 */
package cn.mibetia.supersdk.open;

import java.util.HashMap;

/**
 * Role data the game reports. dataType: 1 role login, 2 create role, 3 level up, 4 exit.
 */
public class CollectInfo {

    private final int dataType;

    private final String serverId;

    private final String serverName;

    private final String roleId;

    private final String roleName;

    private final int roleLevel;

    private final String extend;

    /**
     * Extra key/value pairs. The getter hands out this same map, so a change made through it is
     * seen by every later reader.
     */
    private final HashMap<String, String> extMap;

    public CollectInfo(int dataType, String serverId, String serverName, String roleId,
                       String roleName, int roleLevel, String extend) {
        // Each instance built this way gets its own new HashMap, not a shared one.
        this(dataType, serverId, serverName, roleId, roleName, roleLevel, extend, new HashMap<String, String>());
    }

    public CollectInfo(int dataType, String serverId, String serverName, String roleId,
                       String roleName, int roleLevel, String extend, HashMap<String, String> extMap) {
        this.dataType = dataType;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.extend = extend;
        this.extMap = extMap;
    }

    public int getDataType() {
        return dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getExtend() {
        return extend;
    }

    public HashMap<String, String> getExtMap() {
        return extMap;
    }

    @Override
    public String toString() {
        // extMap is left out of this text.
        return "CollectInfo{dataType=" + dataType + ", serverId='" + serverId + "', serverName='" + serverName
                + "', roleId='" + roleId + "', roleName='" + roleName + "', roleLevel=" + roleLevel
                + ", extend='" + extend + "'}";
    }
}
