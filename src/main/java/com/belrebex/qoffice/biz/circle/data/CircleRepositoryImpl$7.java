package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.qoffice.biz.circle.model.SimpleUser;

import java.util.ArrayList;

/**
 * A one-element list holding a user built from the given id and name.
 */
class CircleRepositoryImpl$7 extends ArrayList<SimpleUser> {
   final CircleRepositoryImpl repository;
   final String userId;
   final String name;

   CircleRepositoryImpl$7(CircleRepositoryImpl repository, String userId, String name) {
      this.repository = repository;
      this.userId = userId;
      this.name = name;
      this.add(new SimpleUser(userId, name));
   }
}
