package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.qoffice.biz.circle.model.CommentVO;

import java.util.ArrayList;

/**
 * Ten fixed comments on feed 124, with ids 111 to 119 and then 121, skipping 120. Only the first
 * fills its later two string arguments. All share one timestamp.
 */
class CircleRepositoryImpl$8 extends ArrayList<CommentVO> {
   final CircleRepositoryImpl repository;

   CircleRepositoryImpl$8(CircleRepositoryImpl repository) {
      this.repository = repository;
      this.add(new CommentVO(124L, 111L, "中秋快乐", "123", "测试", "123", "张三", 1505357867814L));
      this.add(new CommentVO(124L, 112L, "中秋快乐", "123", "测试", (String)null, (String)null, 1505357867814L));
      this.add(new CommentVO(124L, 113L, "中秋快乐", "123", "测试", (String)null, (String)null, 1505357867814L));
      this.add(new CommentVO(124L, 114L, "中秋快乐", "123", "测试", (String)null, (String)null, 1505357867814L));
      this.add(new CommentVO(124L, 115L, "中秋快乐", "123", "测试", (String)null, (String)null, 1505357867814L));
      this.add(new CommentVO(124L, 116L, "中秋快乐", "123", "测试", (String)null, (String)null, 1505357867814L));
      this.add(new CommentVO(124L, 117L, "中秋快乐", "123", "测试", (String)null, (String)null, 1505357867814L));
      this.add(new CommentVO(124L, 118L, "中秋快乐", "123", "测试", (String)null, (String)null, 1505357867814L));
      this.add(new CommentVO(124L, 119L, "中秋快乐", "123", "测试", (String)null, (String)null, 1505357867814L));
      this.add(new CommentVO(124L, 121L, "中秋快乐", "123", "测试", (String)null, (String)null, 1505357867814L));
   }
}
