PRAGMA user_version = 8;
create table rt_122203 (age integer, sex text, insuyear integer, payendyear integer, rate real);
-- rt_122203: base rows at ages 0, 10, 20, 30, 40, 50, 55
insert into rt_122203 values
(0,'0',20,10,55),(0,'1',20,10,53),
(10,'0',20,10,59),(10,'1',20,10,57),
(20,'0',20,10,63),(20,'1',20,10,61),
(30,'0',20,10,67),(30,'1',20,10,65),
(40,'0',20,10,71),(40,'1',20,10,69),
(50,'0',20,10,75),(50,'1',20,10,73),
(55,'0',20,10,77),(55,'1',20,10,75);
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into rt_122203
with recursive a(age) as (select 1 union all select age + 1 from a where age < 54)
select a.age, l.sex, l.insuyear, l.payendyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2)
from a join rt_122203 l on l.age = a.age / 10 * 10 join rt_122203 h on h.age = min(l.age + 10, 55) and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
where a.age % 10 > 0 and a.age < 55;
create table cv_122203 (age integer, sex text, insuyear integer, payendyear integer, polyear integer, rate real, expire real);
-- cv_122203: base rows at ages 0, 10, 20, 30, 40, 50, 55 (each line's first and last policy year and those where its step changes)
insert into cv_122203 values
(0,'0',20,10,1,49.5,0),(0,'0',20,10,10,495,0),(0,'0',20,10,19,495,0),(0,'0',20,10,20,495,1000),(0,'1',20,10,1,47.7,0),(0,'1',20,10,10,477,0),(0,'1',20,10,19,477,0),(0,'1',20,10,20,477,1000),
(10,'0',20,10,1,53.1,0),(10,'0',20,10,10,531,0),(10,'0',20,10,19,531,0),(10,'0',20,10,20,531,1000),(10,'1',20,10,1,51.3,0),(10,'1',20,10,10,513,0),(10,'1',20,10,19,513,0),(10,'1',20,10,20,513,1000),
(20,'0',20,10,1,56.7,0),(20,'0',20,10,10,567,0),(20,'0',20,10,19,567,0),(20,'0',20,10,20,567,1000),(20,'1',20,10,1,54.9,0),(20,'1',20,10,10,549,0),(20,'1',20,10,19,549,0),(20,'1',20,10,20,549,1000),
(30,'0',20,10,1,60.3,0),(30,'0',20,10,10,603,0),(30,'0',20,10,19,603,0),(30,'0',20,10,20,603,1000),(30,'1',20,10,1,58.5,0),(30,'1',20,10,10,585,0),(30,'1',20,10,19,585,0),(30,'1',20,10,20,585,1000),
(40,'0',20,10,1,63.9,0),(40,'0',20,10,10,639,0),(40,'0',20,10,19,639,0),(40,'0',20,10,20,639,1000),(40,'1',20,10,1,62.1,0),(40,'1',20,10,10,621,0),(40,'1',20,10,19,621,0),(40,'1',20,10,20,621,1000),
(50,'0',20,10,1,67.5,0),(50,'0',20,10,10,675,0),(50,'0',20,10,19,675,0),(50,'0',20,10,20,675,1000),(50,'1',20,10,1,65.7,0),(50,'1',20,10,10,657,0),(50,'1',20,10,19,657,0),(50,'1',20,10,20,657,1000),
(55,'0',20,10,1,69.3,0),(55,'0',20,10,10,693,0),(55,'0',20,10,19,693,0),(55,'0',20,10,20,693,1000),(55,'1',20,10,1,67.5,0),(55,'1',20,10,10,675,0),(55,'1',20,10,19,675,0),(55,'1',20,10,20,675,1000);
-- policy years between two base rows: a fixed step per policy year
insert into cv_122203
with recursive y(n) as (select 1 union all select n + 1 from y where n < 20)
select l.age, l.sex, l.insuyear, l.payendyear, y.n, round(l.rate + (h.rate - l.rate) * (y.n - l.polyear) / (h.polyear - l.polyear), 2),
  round(l.expire + (h.expire - l.expire) * (y.n - l.polyear) / (h.polyear - l.polyear), 2)
from cv_122203 l join cv_122203 h on h.age = l.age and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
  and h.polyear = (select min(x.polyear) from cv_122203 x where x.age = l.age and x.sex = l.sex and x.insuyear = l.insuyear and x.payendyear = l.payendyear and x.polyear > l.polyear)
join y on y.n > l.polyear and y.n < h.polyear;
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into cv_122203
with recursive a(age) as (select 1 union all select age + 1 from a where age < 54)
select a.age, l.sex, l.insuyear, l.payendyear, l.polyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2),
  round(l.expire + (h.expire - l.expire) * (a.age - l.age) / (h.age - l.age), 2)
from a join cv_122203 l on l.age = a.age / 10 * 10 join cv_122203 h on h.age = min(l.age + 10, 55) and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear and h.polyear = l.polyear
where a.age % 10 > 0 and a.age < 55;
