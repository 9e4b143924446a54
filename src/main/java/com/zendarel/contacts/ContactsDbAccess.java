/*
 * Keeps a local copy of the contacts directory: organizations, their departments and the users in
 * them. It works through the greenDAO session held by AppContext and converts between database
 * entities and the OrganizationVo, BranchVo and UserVo view objects. Query and write methods fetch
 * the session on each call; when it is null they return null, an empty collection or zero, or do
 * nothing. saveOrgFromNet replaces one organization in a fixed order: it deletes the organization
 * with its departments and users, then saves the organization, its departments and finally its
 * users. Several writers are synchronized on this instance, and the same monitor guards the lazy
 * creation of a background HandlerThread and its Handler.
 */
package com.zendarel.contacts;

import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.zendarel.chat.CommonHelper;
import com.belrebex.component.AppContext;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.EDUDepartment;
import com.belrebex.base.core.db.generator.EDUDepartmentDao;
import com.belrebex.base.core.db.generator.EDUOrganization;
import com.belrebex.base.core.db.generator.EDUOrganizationDao;
import com.belrebex.base.core.db.generator.EDUUser;
import com.belrebex.base.core.db.generator.EDUUserDao;
import com.belrebex.protocol.contacts.DepartmentVo;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.protocol.contacts.User;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.IBranchVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ContactsDbAccess {
	
	/**
	 * Built on the background thread's looper by startThread and set back to null by stopThread.
	 */
	private Handler handler;
	private HandlerThread thread;
    
    /**
     * The background thread and its handler are created here through startThread, so they exist
     * from construction on.
     */
    public ContactsDbAccess(Handler handler) {
    	startThread();
    }
    
    /**
     * Wraps each organization row in an OrganizationVo and returns the list in the order
     * CommonHelper.sortOrganizations gives. Returns null rather than an empty list when there is
     * no session or no row, so callers must check for null.
     */
    public List<OrganizationVo> getAllOrganizations() {
    	DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
        	 List<EDUOrganization> orgList = daoSession.getEDUOrganizationDao().queryBuilder()
        			 .build()
        			 .list();
        	 if (orgList != null && orgList.size() > 0) {
        		 List<OrganizationVo> orgVos = new ArrayList<>();
        		 for (EDUOrganization org : orgList) {
					orgVos.add(new OrganizationVo().setFromDb(org));
				}
        		 return CommonHelper.sortOrganizations(orgVos);
        	 }
        }
        return null;
    }
    
    /**
     * Looks up one organization by the same Id that deleteOrganizations uses as its key. Returns
     * null when there is no such row or no session.
     */
    public OrganizationVo getOrganization(long orgId) {
    	DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
        	 EDUOrganization org = (EDUOrganization) daoSession.getEDUOrganizationDao().queryBuilder()
        			 .where(EDUOrganizationDao.Properties.Id.eq(orgId))
        			 .build()
        			 .unique();
        	 if (org != null) {
        		 return new OrganizationVo().setFromDb(org);
        	 }
        }
        return null;
    }
    
    /**
     * Goes through getAllOrganizations, so the list is also sorted. Unlike that method, it returns
     * an empty set rather than null when nothing is stored.
     */
    public Set<Long> getOrganizationIds() {
    	List<OrganizationVo> orgVos = getAllOrganizations();
    	Set<Long> orgIds = new HashSet<>();
    	if (orgVos != null && orgVos.size() > 0) {
    		for (OrganizationVo orgVo : orgVos) {
    			orgIds.add(orgVo.id);
			}
    	}
    	return orgIds;
    }
    
    /**
     * Deletes the organization rows by key in one transaction, then runs one bulk delete per id
     * against the department table and one against the user table. This way no departments or
     * users of a removed organization remain; ids must not be null.
     */
    public synchronized void deleteOrganizations(List<Long> ids) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
        	daoSession.getEDUOrganizationDao().deleteByKeyInTx(ids);
        	//delete all departments and users
        	for (Long orgId : ids) {
        		AppContext.getInstance().getDaoSession().getEDUDepartmentDao().queryBuilder()
        		.where(EDUDepartmentDao.Properties.OrgId.eq(orgId)).buildDelete()
        		.executeDeleteWithoutDetachingEntities();
        		AppContext.getInstance().getDaoSession().getEDUUserDao().queryBuilder().where(EDUUserDao.Properties.OrgId.eq(orgId))
        		.buildDelete().executeDeleteWithoutDetachingEntities();
			}
        }
    }

    /**
     * Converts the view object to an entity first, so the name compared below is the one that will
     * be written.
     */
    public synchronized void saveOrganization(OrganizationVo organization) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
        	//check name change
        	EDUOrganization entity = organization.getEDUOrgFromDb();
        	 EDUOrganization old = (EDUOrganization) daoSession.getEDUOrganizationDao().queryBuilder()
        			 .where(EDUOrganizationDao.Properties.Id.eq(organization.id))
        			 .build()
        			 .unique();
        	 // Only an existing row whose name differs triggers the user-table update. A first
        	 // save (old is null) writes the organization without touching users.
        	 if(old!=null && !old.getName().equals(entity.getName())){
        		//需要更新EDUUSER里面的orgname冗余字段
        		updateOrgName(entity.getId(),entity.getName());
        	 }
            // Insert-or-replace keyed on the organization id, so saving again overwrites the
            // stored row.
            daoSession.getEDUOrganizationDao().insertOrReplaceInTx(entity);
        }
    }
    
    /**
     * Converts every BranchVo and writes them all in one transaction, replacing rows with the same
     * key. deptVos must not be null.
     */
    public synchronized void saveDepartments(List<BranchVo> deptVos) {
    	DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
        	List<EDUDepartment> dEntities = new ArrayList<>();
            for (BranchVo deptVo : deptVos) {
            	dEntities.add(deptVo.getEDUDeptFromDb());
			}
            daoSession.getEDUDepartmentDao().insertOrReplaceInTx(dEntities);
        }
    }
    
    /**
     * Uses list() and takes the first match, so duplicate rows for the same org and department do
     * not throw. findDepartment uses unique() for the same lookup.
     */
    public BranchVo getDepartment(long orgId, long departmentId) {
    	DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
        	List<EDUDepartment> entities = daoSession.getEDUDepartmentDao()
        			 .queryBuilder()
        			 .where(EDUDepartmentDao.Properties.OrgId.eq(orgId),
        	                 EDUDepartmentDao.Properties.DepartmentId.eq(departmentId))
        			 .build()
        			 .list();
        	if (entities != null && entities.size() > 0) {
        		BranchVo deptVo = new BranchVo();
        		deptVo.setFromDb(entities.get(0));
				return deptVo;
			}
        }
        return null;
    }
    
    /**
     * Returns only users placed directly in that department, sorted by Sequence ascending. Returns
     * null when there are none.
     */
    public List<UserVo> getUsers(long orgId, long departmentId) {
    	DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
        	 List<EDUUser> list = daoSession.getEDUUserDao()
        			 .queryBuilder()
			 		 .where(EDUUserDao.Properties.OrgId.eq(orgId),
	                         EDUUserDao.Properties.DepartmentId.eq(departmentId))
        			 .orderAsc(EDUUserDao.Properties.Sequence)
        			 .build()
        			 .list();
        	if (list != null && list.size() > 0) {
        		List<UserVo> userVos = new ArrayList<>();
        		for (EDUUser user : list) {
					UserVo userVo = new UserVo();
					userVo.setFromDb(user);
					userVos.add(userVo);
				}
				return userVos;
			}
        }
        return null;
    }
    
    /**
     * Writes all entities in one transaction, replacing rows that have the same key.
     */
    public void saveUsers(ArrayList<EDUUser> entities) {
    	DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
        	daoSession.getEDUUserDao().insertOrReplaceInTx(entities);
        }
    }
    
    /**
     * Matches on organization, department and uid together; a user listed in two departments has
     * two rows. Returns null when there is no match or no session.
     */
    public EDUUser getUser(long orgId, long departmentId, long uid) {
    	EDUUser entity;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
        	 entity = (EDUUser) daoSession.getEDUUserDao().queryBuilder()
        			.where(EDUUserDao.Properties.OrgId.eq(orgId),
        					EDUUserDao.Properties.DepartmentId.eq(departmentId),
        					EDUUserDao.Properties.Uid.eq(uid))
        			.build().unique();
			return entity;
        }
		entity = null;
		return entity;
    }

	/**
	 *
	 * @return  所有org和org下面的user的branch
	 */
	public List<OrgAndBranchVO> getOrgAndBranches(){
	    // Only organizations with at least one user row produce an entry. branchVos can still be
	    // empty when none of those users' department ids has a department row.
	    List<OrgAndBranchVO> contactsWithBranchVos = new ArrayList<>();
        DaoSession daoSession = AppContext.getInstance().getDaoSession();

        if (daoSession != null){
            EDUUserDao userDao = daoSession.getEDUUserDao();
            EDUOrganizationDao orgDao = daoSession.getEDUOrganizationDao();
            EDUDepartmentDao deptDao = daoSession.getEDUDepartmentDao();
            List<EDUOrganization> orgEntityList = orgDao.queryBuilder().build().list();

            if(CollectionUtils.isNotEmpty(orgEntityList)){
                for (EDUOrganization orgEntity: orgEntityList) {
                    List<EDUUser> userList = userDao.queryBuilder()
                            .where(EDUUserDao.Properties.OrgId.eq(orgEntity.getId())).build().list();

                    if(CollectionUtils.isNotEmpty(userList)){
                        OrgAndBranchVO vo = new OrgAndBranchVO();
                        OrganizationVo orgVo = new OrganizationVo();
                        orgVo.setFromDb(orgEntity);
                        vo.organizationVo = orgVo;

                        List<BranchVo> branchVos = new ArrayList<>();
                        // Collects each department id once, in first-seen order. For example,
                        // users in departments 5, 5 and 7 give {5, 7} for the IN clause below.
                        Set<Long> depIds = new LinkedHashSet<>();
                        for (EDUUser userEntity: userList) {
                            depIds.add(userEntity.getDepartmentId());
                        }
                        if(depIds.size() > 0){
                            // Restricted to the same organization as well as the collected ids,
                            // and ordered by Sequence, not by the order of the set.
                            List<EDUDepartment> deptList = deptDao.queryBuilder()
                                    .where(EDUDepartmentDao.Properties.OrgId.eq(orgEntity.getId()), EDUDepartmentDao.Properties.DepartmentId.in(depIds))
                                    .orderAsc(EDUDepartmentDao.Properties.Sequence).build().list();
                            if (CollectionUtils.isNotEmpty(deptList)) {
                                for (EDUDepartment deptEntity : deptList) {
                                    BranchVo bVo = new BranchVo();
                                    bVo.setFromDb(deptEntity);
                                    branchVos.add(bVo);
                                }
                            }
                        }
                        vo.branchVos = branchVos;

                        contactsWithBranchVos.add(vo);
                    }
                }
            }

        }
        return  contactsWithBranchVos;
	}

	/**
	 * Returns the direct children, meaning rows whose ParentId equals departmentId, sorted by
	 * Sequence. Returns null when there are none.
	 */
	public List<BranchVo> getSubDepartments(long orgId, long departmentId) {
		DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
        	 List<EDUDepartment> list = daoSession.getEDUDepartmentDao()
        			 .queryBuilder()
			 		 .where(EDUDepartmentDao.Properties.OrgId.eq(orgId),
	                         EDUDepartmentDao.Properties.ParentId.eq(departmentId))
        			 .orderAsc(EDUDepartmentDao.Properties.Sequence)
        			 .build()
        			 .list();
        	if (list != null && list.size() > 0) {
        		List<BranchVo> deptVos = new ArrayList<>();
        		for (EDUDepartment dept : list) {
        			BranchVo deptVo = new BranchVo();
        			deptVo.setFromDb(dept);
        			deptVos.add(deptVo);
				}
				return deptVos;
			}
        }
        return null;
	}

	/**
	 * A uid can have several rows, one per organization and department. The first row with a
	 * non-empty mobile wins; if none has one, the first row is used. Rows A (no mobile) then B
	 * (mobile) give B. Returns null when no row exists.
	 */
	public UserVo getUserByUid(long uid) {
		UserVo userVo = null;
		DaoSession daoSession = AppContext.getInstance().getDaoSession();
		if (daoSession != null) {
			List<EDUUser> userList = daoSession.getEDUUserDao().queryBuilder()
					.where(EDUUserDao.Properties.Uid.eq(uid)).build().list();
			if (userList != null && userList.size() > 0) {
				boolean foundBetUser = false;
				for (EDUUser user : userList) {
					if(!TextUtils.isEmpty(user.getMobile())){
						foundBetUser = true;
						userVo = new UserVo();
						userVo.setFromDb(user);
						break;
					}
				}
				if (!foundBetUser){
					userVo = new UserVo();
					userVo.setFromDb(userList.get(0));
				}
			}
		}

		return userVo;
	}

	/**
	 * Uses unique(), which in greenDAO throws when more than one row matches; returns null when
	 * none does.
	 */
	public BranchVo findDepartment(long orgId, long departmentId) {
		DaoSession daoSession = AppContext.getInstance().getDaoSession();
		if (daoSession != null) {
			EDUDepartment dept = (EDUDepartment) daoSession.getEDUDepartmentDao()
					.queryBuilder()
					.where(EDUDepartmentDao.Properties.OrgId.eq(orgId),
							EDUDepartmentDao.Properties.DepartmentId.eq(departmentId))
					.build().unique();
			if (dept != null) {
				BranchVo branchVo = new BranchVo();
				branchVo.setFromDb(dept);
				return branchVo;
			}
		}
		return null;
	}

	/**
	 * Builds one UserVo per stored row for the uid. When its department row exists, departmentIds
	 * is filled from that department's getParentIdList. Each row costs one extra findDepartment
	 * query. Returns an empty list, never null.
	 */
	public List<UserVo> getUsersByUid(long uid) {
		List<UserVo> userVos = new ArrayList<>();
		DaoSession daoSession = AppContext.getInstance().getDaoSession();
		if (daoSession != null) {
			List<EDUUser> userList = daoSession.getEDUUserDao().queryBuilder()
					.where(EDUUserDao.Properties.Uid.eq(uid)).build().list();
			if (userList != null && userList.size() > 0) {
				for (EDUUser user : userList) {
					UserVo userVo = new UserVo();
					userVo.setFromDb(user);
					BranchVo branchVo = findDepartment(user.getOrgId(), user.getDepartmentId());
					if (branchVo != null) {
						userVo.departmentIds = branchVo.getParentIdList();
					}
					userVos.add(userVo);
				}
			}
		}
		return userVos;
	}

	/**
	 * With isDistinct, a person listed in several departments counts once; otherwise every row
	 * counts. For uid 1 in departments 2 and 3 plus uid 2 in department 2, the results are 2 and
	 * 3.
	 */
	public long countUsers(long orgId, boolean isDistinct) {
		long userCounts = 0;
		DaoSession daoSession = AppContext.getInstance().getDaoSession();
		if (daoSession != null) {
			EDUUserDao userDao = daoSession.getEDUUserDao();
			if (isDistinct) {
				try {
                    // Only the column names come from the generated Properties; the table name
                    // EDUUSER is written out and must match the user table.
                    String sql = "select count( DISTINCT " + EDUUserDao.Properties.Uid.columnName + " ) from EDUUSER where " + EDUUserDao.Properties.OrgId.columnName + "=?";
                    Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(orgId)});
					if (cursor != null && cursor.moveToFirst()) {
						// The count is read with getInt, so it is narrowed to int before being
						// widened back to long.
						userCounts = cursor.getInt(0);
					}
					if (cursor != null) {
						cursor.close();
					}
				} catch (Exception e) {
					// On a failed query the error is printed and the method returns the initial 0.
					e.printStackTrace();
				}
			} else {
				userCounts =  userDao.queryBuilder().where(EDUUserDao.Properties.OrgId.eq(orgId)).buildCount().count();
			}

		}
		return userCounts;
	}
	
	/**
	 * Takes the first row for the uid in that organization. The department is then looked up
	 * through the app-wide org manager, and its id and name are copied onto the result when found.
	 * Returns null when the user has no row.
	 */
	public UserVo getUserWithDepartment(long orgId, long uid) {
		DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
        	 List<EDUUser> userList = daoSession.getEDUUserDao().queryBuilder()
       			.where(EDUUserDao.Properties.OrgId.eq(orgId),
       					EDUUserDao.Properties.Uid.eq(uid))
       			.list();
        	 if (userList != null && userList.size() > 0) {
				 UserVo userVo = new UserVo();
				 userVo.setFromDb(userList.get(0));
				 BranchVo dept = AppContext.getInstance().getEduOrgManager().findDepartment(orgId, Long.valueOf(userVo.departmentId));
				 if (dept != null) {
					 userVo.departmentId = dept.departmentId;
					 userVo.departName = dept.name;
				 }
				 return userVo;
        	 }
        }
        return null;
	}

    /**
     * Double-checked creation: the second check runs under the lock on this, so only one
     * HandlerThread and one Handler are made. Later calls do nothing until stopThread clears the
     * fields.
     */
    private void startThread() {
        if (thread == null) {
            synchronized (this) {
                if (thread == null) {
                    thread = new HandlerThread("contacts-db-thread");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }
    
    /**
     * HandlerThread.quit stops the looper and drops messages still queued. Any throwable from it
     * is ignored. The fields are cleared afterwards so that a later startThread builds a fresh
     * thread.
     */
    public void stopThread() {
        if (thread != null) {
            try {
                thread.quit();
            } catch (Throwable e) {
            }
        }
        
        handler = null;
        thread = null;
    }

	/**
	 * Returns the ancestors listed in the department's comma-separated ParentIds, in the order of
	 * that string. Returns null when the department or its parent ids are missing, and an empty
	 * list when there is no session.
	 */
	public List<EDUDepartment> getParentDepartments(long orgId, long departmentId) {
		List<EDUDepartment> parentDepts = new ArrayList<>();
		DaoSession daoSession = AppContext.getInstance().getDaoSession();
		if (daoSession != null) {
			//get idList
			String parentIdStr = null;
			EDUDepartment currentDept = daoSession.getEDUDepartmentDao().queryBuilder().where(EDUDepartmentDao.Properties
					.DepartmentId.eq(departmentId), EDUDepartmentDao.Properties.OrgId.eq(orgId)).build().unique();
			if (currentDept != null && !TextUtils.isEmpty(currentDept.getParentIds())) {
				parentIdStr = currentDept.getParentIds();
			}
			if (TextUtils.isEmpty(parentIdStr)) {
				return null;
			}
			String[] parentIdArray = null;
			parentIdArray = parentIdStr.split(",");
			if (parentIdArray == null || parentIdArray.length == 0) {
				return null;
			}

			// All listed ancestors are fetched in one IN query, so the order of the rows does not
			// follow the string.
			List<EDUDepartment> depts = daoSession.getEDUDepartmentDao()
					.queryBuilder().where(EDUDepartmentDao.Properties.OrgId.eq(orgId),
							EDUDepartmentDao.Properties.DepartmentId.in(Arrays.asList(parentIdArray)))
					.build().list();
			if (depts != null && depts.size() > 0 && parentIdArray != null) {
				// Restores the string's order: "3,8" gives department 3 then department 8. Ids
				// with no stored row are skipped.
				for (String parentId : parentIdArray) {
					for (EDUDepartment dept : depts) {
						if (parentId.equals(String.valueOf(dept.getDepartmentId()))) {
							parentDepts.add(dept);
							break;
						}
					}
				}
			}
			return parentDepts;
		}
		return parentDepts;
	}

	/**
	 * Runs on the calling thread. It builds an UPDATE of the org-name column on EDUUSER filtered
	 * by the org-id column, then binds orgName first and the id as text second, in the order the
	 * two column arrays are given.
	 */
	public void updateOrgName(long orgId, String orgName) {
		startThread();
			DaoSession daoSession = AppContext.getInstance().getDaoSession();
			if (daoSession != null) {
				EDUUserDao dao = daoSession.getEDUUserDao();
				String sql = org.greenrobot.greendao.internal.SqlUtils.createSqlUpdate("EDUUSER", new String[]{EDUUserDao.Properties.OrgName.columnName},
						new String[]{EDUUserDao.Properties.OrgId.columnName});
				dao.getDatabase().execSQL(sql, (Object[]) new String[]{orgName, orgId + ""});
			}
	}

	/**
	 * Deleting first means departments and users missing from the new data do not survive. The
	 * nested synchronized calls re-enter the monitor this method already holds.
	 */
	public synchronized void saveOrgFromNet(OrgVo orgVo, List<DepartmentVo> departmentVos, ArrayList<User> users) {
		deleteOrganizations(Arrays.asList(orgVo.getId()));
		OrganizationVo organizationVo = new OrganizationVo();
		organizationVo.setFromNet(orgVo);
		saveOrganization(organizationVo);
		//deal dept
		if (departmentVos != null && departmentVos.size() > 0) {
			List<BranchVo> deptVos = new ArrayList<>();
			for (DepartmentVo deptVo : departmentVos) {
				BranchVo vo = new BranchVo();
				vo.setFromNet(orgVo, deptVo);
				// Every department saved from the network gets version -1.
				vo.version = -1L;
				deptVos.add(vo);
			}
			saveDepartments(deptVos);
		}
		//deal user
		if (CollectionUtils.isNotEmpty(users)) {
			ArrayList<EDUUser> userEnties = new ArrayList<>();
			for (com.belrebex.protocol.contacts.User user : users) {
				UserVo userVo = new UserVo();
				userVo.setFromNet(orgVo, user);
				userEnties.add(userVo.getEDUUserFromDb());
			}
			saveUsers(userEnties);
		}
	}
}
