package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.qoffice.biz.circle.model.ImageVO;

import java.util.ArrayList;

/**
 * A list holding one fixed image, sized 402×714.
 */
class CircleRepositoryImpl$6 extends ArrayList<ImageVO> {
   final CircleRepositoryImpl repository;

   CircleRepositoryImpl$6(CircleRepositoryImpl repository) {
      this.repository = repository;
      this.add(new ImageVO("http://files.example/sfs/file?digest=a12748fa20fd49f416370465438b8f9b", 402, 714));
   }
}
