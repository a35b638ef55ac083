/*
 * Holds the game's current role as string ids and a name: server, role id, role name and area.
 * Every field starts null and changes only through its setter.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * The game's current role, as last reported through collectData.
 */
public class RoleInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serverId;

    private String roleId;

    private String roleName;

    private String areaId;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
