package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.qoffice.biz.circle.model.CommentVO;

import java.util.ArrayList;

/**
 * Two fixed comments on feed 123. The second leaves both of its later string arguments null.
 */
class CircleRepositoryImpl$5 extends ArrayList<CommentVO> {
   final CircleRepositoryImpl repository;

   CircleRepositoryImpl$5(CircleRepositoryImpl repository) {
      this.repository = repository;
      this.add(new CommentVO(123L, 111L, "中秋快乐", "123", "测试", "123", "张三", 1505357867814L));
      this.add(new CommentVO(123L, 112L, "中秋快乐", "123", "测试", (String)null, (String)null, 1505357867814L));
   }
}
